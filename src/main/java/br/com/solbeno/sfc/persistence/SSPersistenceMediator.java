/*
 * Maps logical value objects onto a physical table for insert, update and logical delete, and adds
 * the computed index columns described in the XML mapping. During SAX parsing, XMLstartDocument
 * creates the maps. XMLstartElement collects per-column function settings and the string lengths
 * of sequence columns. XMLendElement files each finished index's settings under its name. The
 * write methods then build one SQL statement per row of the value object, compute index values
 * through evaluateIndexValue and the dtos, strZero and descend helpers, and run all rows as one
 * JDBC batch, so parsing must finish before any write method is called.
 */
package br.com.solbeno.sfc.persistence;

import br.com.solbeno.sfc.business.SSValueObject;
import br.com.solbeno.sfc.exception.SSError;
import br.com.solbeno.sfc.exception.SSException;
import br.com.solbeno.sfc.sql.SSErrorSQL;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Esta classe realiza persistências com base em um mapeamento físico-lógico escrito em XML combinando mediação
 * do tipo <i>proprietary</i> e índices proprietários.<p>
 * 
 * Os mapas de índices, funções e tamanhos de colunas são criados no início do documento XML, antes do
 * processamento dos elementos.
 */
public class SSPersistenceMediator
  extends SSPersistenceProprietary
{
  /**
   * Maps an index name to an insertion-ordered map from column to its
   * SSPersistenceMediatorFunctionIndex; each key is also written as a physical column name in the
   * generated SQL.
   */
  private HashMap mediatorIndex;
  private final String INDEX = "index";
  private final String INDEX_NAME = "name";
  private final String FUNCTION = "function";
  private final String STRZERO = "strZero";
  private final String DESCEND = "descend";
  private final String LENGTH = "length";
  private final String COLUMN_INDEX = "column";
  private final String STR_LENGTH = "strlength";
  private final String DTOS = "dtOs";
  /**
   * Name read from the most recently opened index element; it is read again when that element
   * closes.
   */
  private String indexName = "";
  /**
   * Function settings collected since the last index element closed; the LinkedHashMap keeps XML
   * order, which decides how evaluateIndexValue concatenates columns.
   */
  private HashMap indexFunctions;
  /**
   * Maps a lower-cased physical column name to its strlength text, for columns whose sequence
   * attribute names a sequence.
   */
  private HashMap strLengths;

  public SSPersistenceMediator(String logicName, Connection con)
  {
    super(logicName,con);
  }

  /**
   * Fresh maps for each document keep settings from an earlier parse out of this one; the element
   * callbacks assume these maps exist.
   */
  public void XMLstartDocument() throws SAXException
  {
    mediatorIndex = new HashMap();
    indexFunctions = new LinkedHashMap();
    strLengths = new HashMap();
  }

  /**
   * Registra o nome de cada elemento index, as funções (strZero, descend, length, dtOs) aplicadas às colunas
   * do índice e, para colunas cujo atributo sequence não é "yes" nem "no", o tamanho informado em strlength.
   */
  public void XMLstartElement(String namespaceURI, String sName, String qName, Attributes attrs)
    throws SAXException
  {
    super.XMLstartElement(namespaceURI,sName,qName,attrs);
    // XMLelement is compared, ignoring case, only after the superclass handler has run.
    if (XMLelement.equalsIgnoreCase(INDEX))
    {
      this.indexName = attrs.getValue(INDEX_NAME);
    } 
    
    else if (XMLelement.equalsIgnoreCase(FUNCTION))
    {
      String column = attrs.getValue(COLUMN_INDEX);
      String strZero = attrs.getValue(STRZERO);
      String descend = attrs.getValue(DESCEND);
      String ind_length = attrs.getValue(LENGTH);
      String dtOs = attrs.getValue(DTOS);
      SSPersistenceMediatorFunctionIndex functionIndex = new SSPersistenceMediatorFunctionIndex();
      functionIndex.strZero = strZero;
      functionIndex.descend = descend;
      functionIndex.dtOs    = dtOs;
      // An absent or blank length leaves the field at its default 0, so strZero adds no zeros; a
      // non-numeric length aborts the parse.
      if (ind_length != null)
      {
        ind_length = ind_length.trim();
        if (ind_length.length() > 0)
          try
          {
            functionIndex.length = Integer.parseInt(ind_length);
          } catch (NumberFormatException ime)
          {
            throw new SAXException("Exceção durante conversão do atributo 'length' da função aplicada à coluna " + column + ".");
          }
      }
      // A second function element for the same column replaces the earlier settings but keeps the
      // column's original position in the map.
      indexFunctions.put(column,functionIndex);
    }
    
    if (XMLelement.equalsIgnoreCase(COLUMN_INDEX))
    {
      String sequence = attrs.getValue(COLUMN_SEQUENCE);
      // The values yes and no act as flags. Any other non-null sequence value is treated as a
      // sequence, and only then is strlength recorded; a column without strlength gets no padding
      // on insert.
      if (sequence != null)
        if (!sequence.equalsIgnoreCase("yes"))
          if (!sequence.equalsIgnoreCase("no"))
          {
            String length = attrs.getValue(STR_LENGTH);
            if (length != null)
              this.strLengths.put(attrs.getValue(COLUMN_PHYSICAL).toLowerCase(),length);
          }
    }
  }

  public void XMLendElement(String namespaceURI, String sName, String qName)
    throws SAXException
  {
    super.XMLendElement(namespaceURI,sName,qName);
    // Without namespace processing, SAX parsers may report an empty local name, so the qualified
    // name is used instead.
    if ("".equals(sName))
      sName = qName;
    if (sName.equalsIgnoreCase(INDEX))
    {
      // Files every function gathered since the previous index closed under this index name, then
      // starts a new map so the next index does not share it; a repeated index name replaces the
      // earlier entry.
      mediatorIndex.put(indexName,indexFunctions);
      indexFunctions = new LinkedHashMap();
    }
  }

  /**
   * Builds an "insert into ... select ... from table" statement for each row so the database
   * computes recno. It returns the same object it was given, now holding any generated key values.
   */
  public SSValueObject insert(SSValueObject anObj)
    throws SSException
  {
    String[] toColumns = anObj.getColumnNames();
    StringBuffer toInsert = new StringBuffer();
    StringBuffer sqlValues = new StringBuffer();
    // Index names are read once; both the column-list loop and the value loop walk this same
    // array, so names and values stay aligned.
    Object[] keys = mediatorIndex.keySet().toArray();
    Statement stmt = null;

    try
    {
      stmt = connection.createStatement();
      for (int i=0; i<anObj.size(); i++)
      {
        toInsert.setLength(0);
        sqlValues.setLength(0);
        toInsert.append("insert into ");
        toInsert.append(tableName);
        toInsert.append(" (recno, is_deleted, ");
        // MAX over the table yields one row even when the table is empty, so the first record gets
        // recno 0+1 = 1; every other value is a literal in the same select.
        sqlValues.append("select COALESCE(MAX(recno),0)+1");
        sqlValues.append(",");
        sqlValues.append("'N'");
        sqlValues.append(",");
        for (int j=0; j<toColumns.length; j++)
        {
          String key = toColumns[j].toLowerCase();
          // Columns of the value object with no mapping are left out of both the column list and
          // the values.
          SSPersistenceColumn col = (SSPersistenceColumn)columns.get(key);
          if (col != null)
          {
            toInsert.append(col.physicalName);
            toInsert.append(",");
            Object value = anObj.get(i,key);

            // A key column tied to a non-blank sequence gets a generated value that replaces
            // whatever the caller supplied.
            if (col.key && col.sequence != null && col.sequence.trim().length() != 0)
            {
              value = new Integer(generateKey(col.sequence,col.physicalName));
              // With strlength "6", a generated 42 becomes "000042"; without an entry, the Integer
              // itself is formatted.
              Object obLength = strLengths.get(col.physicalName);
              if (obLength != null)
              {
                int length = Integer.parseInt(obLength.toString());
                value = strZero(value.toString(),length);
              }
              // The value is written back before the index loop, so evaluateIndexValue sees the
              // generated key and the caller receives it.
              anObj.set(i,col.logicalName,value);
            }

            sqlValues.append(formatColumn(value));
            sqlValues.append(",");
          }
        }

        // Index columns follow the data columns, and each value is built from this row of anObj.
        for (int k=0; k<keys.length; k++)
        {
          String functionName = keys[k].toString();
          String index_value  = evaluateIndexValue(
            (HashMap)mediatorIndex.get(functionName),anObj,i);

          toInsert.append(functionName);
          toInsert.append(",");
          sqlValues.append(formatColumn(index_value));
          sqlValues.append(",");
        }
        stmt.addBatch(
          removeLast(toInsert,",") + ") (" + 
          removeLast(sqlValues,",") + " from " + 
          tableName + " )");
      }
      // All rows run in one batch. An SQLException becomes an SSException carrying a message from
      // SSErrorSQL, and the statement is closed in finally either way.
      stmt.executeBatch();
    }
    catch (SQLException se)
    {
      String errorMsg = SSErrorSQL.processError(connection,se);
      throw new SSException(new SSError(errorMsg,se));
    }
    finally
    {
      closeStatement(stmt);
    }
    return anObj;
  }

  /**
   * A failure while closing is only logged at debug level, so it cannot replace the outcome of the
   * batch.
   */
  private void closeStatement(Statement stmt)
  {
    try
    {
      if (stmt != null)
        stmt.close();
    }
    catch (SQLException se)
    {
      logger.debug("Erro ao fechar o Statement", se);
    }
  }

  /**
   * Monta o valor do índice aplicando a cada coluna as funções configuradas; cada valor é inserido no início
   * do resultado.
   */
  private String evaluateIndexValue(HashMap indexes, SSValueObject anObj, int pos)
    throws SSException
  {
    // Column order follows the LinkedHashMap, which is the order of function elements in the XML.
    Object[] functions = indexes.keySet().toArray();
    StringBuffer sbIndexValue = new StringBuffer();
    String colValue = "";
    for (int i=0; i < functions.length; i++)
    {
      String column = functions[i].toString();
      SSPersistenceMediatorFunctionIndex functionIndex = (SSPersistenceMediatorFunctionIndex)indexes.get(column);
      String strZero = functionIndex.strZero;
      String descend = functionIndex.descend;
      int length = functionIndex.length;
      String dtOs = functionIndex.dtOs;
      // Each function's column name is used as a column of anObj for this row, and the value is
      // turned into text.
      colValue = anObj.get(pos,column).toString();
      // Date conversion runs first, so padding and inversion act on the yyyyMMdd text.
      if (dtOs != null && dtOs.equalsIgnoreCase("yes"))
        colValue = dtos(colValue);
      if (strZero != null && strZero.equalsIgnoreCase("yes"))
        colValue = strZero(colValue,length);
      if (descend != null && descend.equalsIgnoreCase("yes"))
        colValue = descend(colValue);
      // Inserting at position 0 reverses column order: columns a then b with values "1" and "2"
      // give "21".
      sbIndexValue.insert(0,colValue);
    }
    return sbIndexValue.toString();
  }

  /**
   * Rewrites every mapped column of each row, recomputes the index columns, and uses the key
   * columns, with the same values, as the where clause.
   */
  public void update(SSValueObject anObj)
    throws SSException
  {
    Statement stmt = null;
    String[] toColumns = anObj.getColumnNames();
    StringBuffer toUpdate = new StringBuffer();
    StringBuffer sqlKey = new StringBuffer();
    Object[] keys = mediatorIndex.keySet().toArray();

    try
    {
      stmt = connection.createStatement();
      for (int i=0; i<anObj.size(); i++)
      {
        toUpdate.setLength(0);
        sqlKey.setLength(0);
        toUpdate.append("update ");
        toUpdate.append(tableName);
        toUpdate.append(" set ");
        for (int c=0; c<toColumns.length; c++)
        {
          String toColumn = toColumns[c].toLowerCase();
          SSPersistenceColumn col = (SSPersistenceColumn)columns.get(toColumn);
          if (col != null)
          {
            Object value = anObj.get(i,toColumn);
            toUpdate.append(col.physicalName);
            toUpdate.append(" = ");
            toUpdate.append(formatColumn(value));
            toUpdate.append(", ");
            // Key columns also go into the where clause, joined by "and".
            if (col.key)
            {
              sqlKey.append(col.physicalName);
              sqlKey.append(" = ");
              sqlKey.append(formatColumn(value));
              sqlKey.append(" and ");
            }
          }
        }

        // Index values are recomputed from the row as given, so a change to any indexed column is
        // reflected in the stored index.
        for (int k=0; k<keys.length; k++)
        {
          String functionName = keys[k].toString();
          String index_value  = evaluateIndexValue((HashMap)mediatorIndex.get(functionName),anObj,i);

          toUpdate.append(functionName);
          toUpdate.append(" = ");
          toUpdate.append(formatColumn(index_value));
          toUpdate.append(", ");
        }
        stmt.addBatch(
          removeLast(toUpdate,",") + " where " + 
          removeLast(sqlKey,"and"));
      }
      stmt.executeBatch();
    }
    catch (SQLException se)
    {
      String errorMsg = SSErrorSQL.processError(connection,se);
      throw new SSException(new SSError(errorMsg,se));
    }
    finally
    {
      closeStatement(stmt);
    }
  }

  /**
   * Exclusão lógica: marca os registros com is_deleted = 'Y'.
   */
  public void delete(SSValueObject anObj)
    throws SSException
  {
    // Only key columns matter here; other values in anObj are ignored, and the row stays in the
    // table with is_deleted set to 'Y'.
    Statement stmt = null;
    String[] toColumns = anObj.getColumnNames();
    StringBuffer toUpdate = new StringBuffer();
    StringBuffer sqlKey = new StringBuffer();

    try
    {
      stmt = connection.createStatement();
      for (int i=0; i<anObj.size(); i++)
      { 
        toUpdate.setLength(0);
        sqlKey.setLength(0);
        toUpdate.append("update ");
        toUpdate.append(tableName);
        toUpdate.append(" set ");
        toUpdate.append(" is_deleted = 'Y' ");
        for (int c=0; c<toColumns.length; c++)
        {
          String toColumn = toColumns[c].toLowerCase();
          SSPersistenceColumn col = (SSPersistenceColumn)columns.get(toColumn);
          if (col != null)
          {
            Object value = anObj.get(i,toColumn);
            if (col.key)
            {
              sqlKey.append(col.physicalName);
              sqlKey.append(" = ");
              sqlKey.append(formatColumn(value));
              sqlKey.append(" and ");
            }
          }
        }
        stmt.addBatch(removeLast(toUpdate,",") + " where " +
          removeLast(sqlKey,"and"));
      }
      stmt.executeBatch();
    }
    catch (SQLException se)
    {
      String errorMsg = SSErrorSQL.processError(connection,se);
      throw new SSException(new SSError(errorMsg,se));
    }
    finally
    {
      closeStatement(stmt);
    }
  }

  /**
   * Completa o valor com zeros à esquerda até o tamanho informado (valores em branco não são alterados).
   */
  private static String strZero(String value, int len)
    throws SSException
  {
    StringBuffer sbObj = new StringBuffer(value);
    // When the value is longer than len, count is negative and nothing is added; strZero("42",5)
    // gives "00042".
    int count = len - sbObj.length();

    try
    {
      // Blank values are returned as given, without zeros.
      if (value.trim().length() > 0)
      {
        int p = 0;
        while (p<count)
        {
          sbObj = sbObj.insert(0,"0");
          p++;
        }
      }
    }
    catch (Exception e)
    {
      throw new SSException().add(new SSError("Exceção durante método 'strZero()'.",e));
    }

    return sbObj.toString();
  }

  /**
   * Converte uma data no formato dd/MM/yyyy para yyyyMMdd.
   */
  private static String dtos(String value)
    throws SSException
  {
    // Null or empty input skips parsing and returns an empty string; text that does not parse as
    // dd/MM/yyyy raises SSException.
    DateFormat ssdf_aux = new SimpleDateFormat("dd/MM/yyyy");
    Calendar cal = Calendar.getInstance();
    StringBuffer sbObj = new StringBuffer();
    if (value != null && !"".equals(value))
    {
      try
      {
        cal.setTime(ssdf_aux.parse(value));

        // Calendar months start at 0, hence the +1. Each part is then zero-padded, so day 7 of
        // month 3 gives "03" and "07" after a four-digit year.
        String year  = "" + cal.get(Calendar.YEAR);
        String month = "" + (cal.get(Calendar.MONTH) + 1);
        String day   = "" + cal.get(Calendar.DAY_OF_MONTH);

        year  = strZero(year,4);
        month   = strZero(month,2);
        day     = strZero(day,2);
        sbObj.append(year);
        sbObj.append(month);
        sbObj.append(day);
      }
      catch (ParseException pe)
      {
        throw new SSException().add(new SSError("Exceção durante método 'dtos()'.",pe));
      }
    }
    return sbObj.toString();
  }

  /**
   * Inverte a ordenação do valor substituindo cada caractere c por (256 - c).
   */
  private static String descend(String value)
    throws SSException
  {
    StringBuffer sbObj = new StringBuffer();
    char newStr[] = null;
    int ascii[] = null;

    try
    {
      newStr = new char[value.length()];
      value.getChars(0,value.length(),newStr,0);
      ascii = new int[value.length()];
      for (int i=0; i<ascii.length; i++)
      {
        // 'A' (65) becomes char 191 and 'B' (66) becomes 190, so a larger character yields a
        // smaller one and the result sorts in the reverse order of the input.
        ascii[i] = 256 - newStr[i];
        newStr[i] = (char)ascii[i];
      }
      sbObj.append(newStr);
    }
    catch (Exception e)
    {
      throw new SSException().add(new SSError("Exceção durante método 'descend()'.",e));
    }
    
    return sbObj.toString();
  }
}
