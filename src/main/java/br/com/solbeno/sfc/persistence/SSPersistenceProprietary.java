/*
 * Maps rows of an SSValueObject to one database table described by an XML file that the
 * constructor reads through XmlPersistence. The file gives the table name, a map from logical to
 * physical column names with key and sequence flags, and named SQL texts. insert, update, delete
 * and find build SQL text from those columns of the value object that appear in the map, and
 * formatColumn writes each value as a literal. The executeQuery and executeUpdate methods look up
 * a named text ignoring case and replace its "?" or ":column" placeholders before running it.
 * Every statement sent is recorded in lastQueries. A failed write rolls back when auto-commit is
 * off, then an SSException is thrown.
 */
package br.com.solbeno.sfc.persistence;

import br.com.solbeno.sfc.business.SSValueObject;
import br.com.solbeno.sfc.exception.SSError;
import br.com.solbeno.sfc.exception.SSException;
import br.com.solbeno.sfc.sql.SSErrorSQL;
import br.com.solbeno.sfc.sql.SSSQLUtil;
import br.com.solbeno.sfc.util.SSDataFormat;

import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.log4j.Logger;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class SSPersistenceProprietary implements SSPersistence {

    /**
     * Element and attribute names read from the mapping file. Element names are compared ignoring
     * case when an element opens, but XMLendElement matches the query element exactly.
     */
    protected final String PERSISTENCE = "persistence";

    protected final String PERSISTENCE_NAME = "table";

    protected final String COLUMNS = "columns";

    protected final String COLUMN = "column";

    protected final String COLUMN_PHYSICAL = "physical";

    protected final String COLUMN_LOGICAL = "logical";

    protected final String COLUMN_KEY = "key";

    protected final String COLUMN_SEQUENCE = "sequence";

    protected final String QUERY = "query";

    protected final String QUERY_NAME = "name";

    /**
     * Name of the element opened last; XMLcharacters uses it to decide whether text belongs to a
     * query.
     */
    protected String XMLelement;

    /**
     * Name attribute of the query being read, used as its key when the element closes.
     */
    protected String XMLqueryName;

    protected Connection connection = null;

    protected String xmlFile;

    protected Logger logger = Logger.getLogger(this.getClass().getName());

    /**
     * SQL text sent by the current call, in order. The named-query methods and find clear it
     * first, while insert, update, delete and generateKey only append to it. getLastQueries hands
     * out this same list.
     */
    protected ArrayList lastQueries;

    /**
     * Taken from the table attribute of the persistence element; it stays null if the file never
     * sets it.
     */
    protected String tableName;

    /**
     * Maps a lower-cased logical name to its SSPersistenceColumn; a later column with the same
     * logical name replaces the earlier one.
     */
    protected HashMap columns = new HashMap();

    /**
     * Maps a lower-cased query name to its SQL text as collected in queryRead.
     */
    protected HashMap querys = new HashMap();

    /**
     * Text of the query being read. Each character chunk is trimmed at both ends and followed by
     * one space, so the stored text ends with a space.
     */
    protected StringBuffer queryRead = new StringBuffer();

    /**
     * Vendor reported by SSSQLUtil for the connection; formatColumn picks the date literal form by
     * it.
     */
    private String bdVendor;

    /**
     * The vendor is refreshed here, so a new connection also gets matching date literals.
     */
    public void setConnection(Connection connection) {
        this.connection = connection;
        bdVendor = SSSQLUtil.getVendor(connection);
    }

    public Connection getConnection() {
        return connection;
    }

    /**
     * The connection is set before the file is read. Errors while reading the file are only
     * logged, so the object can come out with no table name and empty maps.
     */
    public SSPersistenceProprietary(String xmlFile, Connection connection) {
        setConnection(connection);
        this.xmlFile = xmlFile;
        lastQueries = new ArrayList();
        readXmlFile();
    }

    /**
     * Written to the debug log whenever a query name is not found.
     */
    public String toString() {
        StringBuffer ret = new StringBuffer();
        ret.append("Table Name " + tableName + "\n");
        ret.append("\n----- Colunas \n");
        for (Iterator values = columns.values().iterator(); values.hasNext();) {
            ret.append(values.next());
            ret.append("\n");
        }
        ret.append("\n----- Querys \n");
        ret.append(querys);
        return ret.toString();
    }

    /**
     * Sends one INSERT per row of vo. Each one runs at once rather than in a batch, so a max-based
     * key for a later row already counts the rows inserted before it. Only columns of vo that are
     * found in the map are written. A key column with a non-blank sequence gets a value from
     * generateKey, which replaces the value in vo and is stored back into vo, so the caller sees
     * the new key. With no rows, nothing is sent and vo comes back as it was.
     */
    public SSValueObject insert(SSValueObject vo) throws SSException {

        Statement stm = null;
        String[] column = vo.getColumnNames();
        StringBuffer colPhy = new StringBuffer();
        StringBuffer colVal = new StringBuffer();
        String strQuery = null;

        try {
            // The buffers are reset for each row, so each statement is built from scratch.
            for (int i = 0; i < vo.size(); i++) {
                colPhy.setLength(0);
                colPhy.append("insert into ");
                colPhy.append(tableName);
                colPhy.append(" (");
                colVal.setLength(0);
                for (int col = 0; col < column.length; col++) {
                    // Map keys are lower-cased when the file is read, so names from vo are
                    // lower-cased too.
                    String logicalName = (column[col]).toLowerCase();
                    SSPersistenceColumn pd = (SSPersistenceColumn) columns
                            .get(logicalName);
                    if (pd != null) {
                        colPhy.append(pd.physicalName);
                        colPhy.append(",");
                        Object obj = vo.get(i, logicalName);
                        // Only a key with a non-blank sequence is generated; other keys use the
                        // value already in vo.
                        if (pd.key && (pd.sequence != null)
                                && (pd.sequence.trim().length() != 0)) {
                            obj = new Integer(generateKey(pd.sequence,
                                    pd.physicalName));
                            vo.set(i, pd.logicalName, obj);
                        }
                        colVal.append(formatColumn(obj));
                        colVal.append(",");
                    }
                }
                // Created once on the first row, reused for the rest and closed in finally.
                if (stm == null) {
                    stm = connection.createStatement();
                }
                // Example: with id as a sequenced key and name mapped, colPhy ends "insert into t
                // (id,name," and colVal ends "7,'a',". removeLast drops each trailing comma,
                // giving "insert into t (id,name) values (7,'a')".
                strQuery = removeLast(colPhy, ",") + ") values ("
                        + removeLast(colVal, ",") + ")";
                lastQueries.add(strQuery);

                stm.executeUpdate(strQuery);

            }
            return vo;

        } catch (SQLException e) {
            // Logs the failing text and takes the error text from SSErrorSQL before rollback runs.
            logger.debug("Erro ao inserir", e);
            logger.debug(strQuery);
            String str = SSErrorSQL.processError(connection, e);
            rollback();
            throw new SSException(new SSError(e, str));
        } finally {
            try {
                if (stm != null) {
                    stm.close();
                }
            } catch (SQLException e2) {
                logger.debug("Erro ao fechar o Statement", e2);
            }
        }
    }

    /**
     * Batches one UPDATE per row of vo and sends them together. Every mapped column of vo goes
     * into SET, key columns included, and key columns also go into WHERE, joined by "and".
     */
    public void update(SSValueObject vo) throws SSException {
        Object obj = null;
        Statement stm = null;
        String[] column = vo.getColumnNames();
        StringBuffer sqlset = new StringBuffer();
        StringBuffer sqlwhr = new StringBuffer();
        try {
            stm = connection.createStatement();
            for (int i = 0; i < vo.size(); i++) {
                sqlset.setLength(0);
                sqlwhr.setLength(0);
                sqlset.append("update ");
                sqlset.append(tableName);
                sqlset.append(" set ");
                for (int col = 0; col < column.length; col++) {
                    String logicalName = (column[col]).toLowerCase();
                    SSPersistenceColumn pd = (SSPersistenceColumn) columns
                            .get(logicalName);
                    if (pd != null) {
                        obj = vo.get(i, logicalName);
                        sqlset.append(pd.physicalName);
                        sqlset.append(" = ");
                        sqlset.append(formatColumn(obj));
                        sqlset.append(", ");

                        // Key columns also decide which rows change.
                        if (pd.key) {
                            sqlwhr.append(pd.physicalName);
                            sqlwhr.append(" = ");
                            sqlwhr.append(formatColumn(obj));
                            sqlwhr.append(" and ");
                        }
                    }
                }
                // Example: key id 5 and name 'b' give set "id = 5, name = 'b', " and where "id = 5
                // and ". removeLast cuts the trailing ", " and the last "and", giving "update t
                // set id = 5, name = 'b' where id = 5 ".
                String strQuery = removeLast(sqlset, ",") + " where "
                        + removeLast(sqlwhr, "and");
                lastQueries.add(strQuery);
                stm.addBatch(strQuery);
            }
            // A failure in any statement of the batch rolls back and throws.
            stm.executeBatch();
        } catch (SQLException e) {
            String str = SSErrorSQL.processError(connection, e);
            rollback();
            throw new SSException(new SSError(e, str));
        } finally {
            try {
                if (stm != null) {
                    stm.close();
                }
            } catch (SQLException e2) {
                logger.debug("Erro ao fechar o Statement", e2);
            }
        }
    }

    /**
     * Batches one DELETE per row of vo. Every mapped column of vo, not only the keys, must match
     * that row's value.
     */
    public void delete(SSValueObject vo) throws SSException {
        Object obj = null;
        Statement stm = null;
        String[] column = vo.getColumnNames();
        StringBuffer dlt = new StringBuffer();
        try {
            stm = connection.createStatement();
            for (int i = 0; i < vo.size(); i++) {
                dlt.setLength(0);
                dlt.append("delete ");
                dlt.append(tableName);
                dlt.append(" where ");
                for (int col = 0; col < column.length; col++) {
                    String logicalName = (column[col]).toLowerCase();
                    SSPersistenceColumn pd = (SSPersistenceColumn) columns
                            .get(logicalName);
                    if (pd != null) {
                        obj = vo.get(i, logicalName);

                        dlt.append(pd.physicalName);
                        // A null value is written as "is null", since formatColumn turns null into
                        // the word null.
                        dlt.append(obj == null ? " is " : " = ");
                        dlt.append(formatColumn(obj));
                        dlt.append(" and ");
                    }
                }
                // Example: id 5 and name null give "delete t where id = 5 and name is null ".
                String strQuery = removeLast(dlt, "and");
                lastQueries.add(strQuery);
                stm.addBatch(strQuery);
            }
            stm.executeBatch();
        } catch (SQLException e) {
            String str = SSErrorSQL.processError(connection, e);
            rollback();
            throw new SSException(new SSError(e, str));
        } finally {
            try {
                if (stm != null) {
                    stm.close();
                }
            } catch (SQLException e2) {
                logger.debug("Erro ao fechar o Statement", e2);
            }
        }
    }

    /**
     * Runs the named text as stored, with no placeholder replacement. An unknown name logs the
     * whole mapping and throws SSException.
     */
    public SSValueObject executeQuery(String queryName) throws SSException {
        String query = (String) querys.get(queryName.toLowerCase());
        if (query == null) {
            logger.debug(toString());
            throw new SSException(new SSError(
                    "sfc.error.persistence.invalidQueryName"));
        }
        // Cleared only after the name is found, so a bad name leaves the previous call's text in
        // place.
        lastQueries.clear();
        lastQueries.add(query);
        return submitQuery(query);
    }

    /**
     * Fills "?" placeholders in order from values; see changeParameters.
     */
    public SSValueObject executeQuery(String queryName, Object[] values)
            throws SSException {
        String query = (String) querys.get(queryName.toLowerCase());
        if (query != null) {
            query = changeParameters(query, values);
            lastQueries.clear();
            lastQueries.add(query);
            return submitQuery(query);
        } else {
            logger.debug(toString());
            throw new SSException(new SSError(
                    "sfc.error.persistence.invalidQueryName"));
        }
    }

    /**
     * Fills ":column" placeholders from the first row of vo.
     */
    public SSValueObject executeQuery(String nomeQuery, SSValueObject vo)
            throws SSException {
        String query = (String) querys.get(nomeQuery.toLowerCase());

        if (query != null) {
            query = changeParameters(query, vo);
            lastQueries.clear();
            lastQueries.add(query);
            return submitQuery(query);
        } else {
            logger.debug(toString());
            throw new SSException(new SSError(
                    "sfc.error.persistence.invalidQueryName"));
        }
    }

    /**
     * Uses the same lookup as executeQuery but runs the text with submitUpdate, which rolls back
     * on failure.
     */
    public void executeUpdate(String nameQuery, SSValueObject vo)
            throws SSException {
        String query = (String) querys.get(nameQuery.toLowerCase());

        if (query != null) {
            query = changeParameters(query, vo);
            lastQueries.clear();
            lastQueries.add(query);
            submitUpdate(query);

        } else {
            logger.debug(toString());
            throw new SSException(new SSError(
                    "sfc.error.persistence.invalidQueryName"));
        }
    }

    public void executeUpdate(String queryName, Object[] values)
            throws SSException {
        String query = (String) querys.get(queryName.toLowerCase());
        if (query != null) {
            query = changeParameters(query, values);
            lastQueries.clear();
            lastQueries.add(query);
            submitUpdate(query);
        } else {
            logger.debug(toString());
            throw new SSException(new SSError(
                    "sfc.error.persistence.invalidQueryName"));
        }
    }

    public void executeUpdate(String queryName) throws SSException {
        String query = (String) querys.get(queryName.toLowerCase());
        if (query != null) {
            lastQueries.clear();
            lastQueries.add(query);
            submitUpdate(query);
        } else {
            logger.debug(toString());
            throw new SSException(new SSError(
                    "sfc.error.persistence.invalidQueryName"));
        }
    }

    /**
     * Same as find with no ORDER BY.
     */
    public SSValueObject find(SSValueObject vo) throws SSException {
        return find(vo, null);
    }

    /**
     * Selects every mapped column, each aliased by its logical name so the result's column names
     * match the map's keys. The WHERE holds one equality for each mapped column of vo, taken from
     * its first row. Unknown columns are skipped, and a null vo gives no WHERE. A failure here is
     * not rolled back.
     */
    public SSValueObject find(SSValueObject vo, String[] strSort)
            throws SSException {
        StringBuffer select = new StringBuffer("SELECT ");
        StringBuffer where = new StringBuffer();
        StringBuffer sort = new StringBuffer();
        String strQuery;
        Statement statement = null;
        // The select list follows HashMap order, not the order of the file.
        for (Iterator i = columns.values().iterator(); i.hasNext();) {
            SSPersistenceColumn pd = (SSPersistenceColumn) i.next();
            select.append(pd.physicalName);
            select.append(" " + pd.logicalName);
            select.append(",");
        }

        if (vo != null) {
            String logicalName;
            SSPersistenceColumn pd;
            String[] column;
            column = vo.getColumnNames();
            for (int i = 0; i < column.length; i++) {
                logicalName = (column[i]).toLowerCase();
                pd = (SSPersistenceColumn) columns.get(logicalName);
                if (pd != null) {
                    where.append(pd.physicalName + " = ");
                    where.append(formatColumn(vo.get(0, logicalName)));
                    where.append(" and ");
                }
            }
        }

        // Each entry is a column name, optionally followed by asc or desc, in any case.
        if (strSort != null) {
            String direction = "";
            for (int col = 0; col < strSort.length; col++) {
                String s = (strSort[col]).toLowerCase();
                // A direction counts only if it appears after the first character. It is cut from
                // the end with removeLast before the name is looked up. Example: "Name DESC"
                // becomes "name desc", then name "name" with direction "desc".
                if (s.indexOf("asc") > 0) {
                    direction = "asc";
                    s = removeLast(s, "asc").trim();
                } else if (s.indexOf("desc") > 0) {
                    direction = "desc";
                    s = removeLast(s, "desc").trim();
                } else {
                    direction = "";
                }
                // Names not in the map are left out of ORDER BY.
                SSPersistenceColumn pd = (SSPersistenceColumn) columns.get(s);
                if (pd != null) {
                    sort.append(pd.physicalName);
                    sort.append(" ");
                    sort.append(direction);
                    sort.append(", ");
                }
            }
        }
        // Example: where "pk = 5 and " and sort "nm desc, " end the text with "FROM t WHERE pk = 5
        // ORDER BY nm desc".
        strQuery = removeLast(select, ",")
                + " FROM "
                + tableName
                + ((where.length() > 0) ? " WHERE " + removeLast(where, "and")
                        : "") + ((sort.length() > 0) ? " ORDER BY "
                + removeLast(sort, ",") : "");
        try {
            lastQueries.clear();
            lastQueries.add(strQuery);
            statement = connection.createStatement();
            logger.debug("find query= " + strQuery);
            ResultSet rs = statement.executeQuery(strQuery);
            // The value object is built before finally closes the statement, because closing a
            // JDBC Statement also closes its ResultSet.
            return new SSValueObject(rs);
        } catch (SQLException e) {
            String str = SSErrorSQL.processError(connection, e);
            throw new SSException(new SSError(e, str));
        } finally {
            try {
                if (statement != null) {
                    statement.close();
                }
            } catch (SQLException e2) {
                logger.debug("Erro ao fechar o Statement", e2);
            }
        }
    }

    /**
     * Returns the live list, not a copy, so later calls change what the caller holds.
     */
    public ArrayList getLastQueries() {
        return lastQueries;
    }

    /**
     * Gives the text that executeQuery(queryName, vo) would run, without running it or touching
     * lastQueries.
     */
    public String parseQuery(String queryName, SSValueObject vo)
            throws SSException {
        String query = (String) querys.get(queryName.toLowerCase());
        if (query != null) {
            query = changeParameters(query, vo);
        } else {
            logger.debug(toString());
            throw new SSException(new SSError(
                    "sfc.error.persistence.invalidQueryName"));
        }
        return query;
    }

    /**
     * keyTable "yes" takes max(column) + 1 from the mapped table; any other
     * value names a counter table that is incremented and read back.
     */
    protected int generateKey(String keyTable, String keyColumn)
            throws SSException {
        int nextid = 0;
        Statement stm = null;
        Statement stmQuery = null;
        Statement stmInsert = null;
        Statement stmSelect = null;
        String sql;

        // Example: if the largest key is 41, the next is 42. On an empty table max is SQL NULL,
        // which getInt reads as 0, so the key becomes 1.
        if (keyTable.equalsIgnoreCase("yes")) {
            sql = " SELECT max( " + keyColumn + " ) + 1 " + " FROM "
                    + tableName;
            try {
                lastQueries.add(sql);
                stmQuery = connection.createStatement();
                ResultSet rs = stmQuery.executeQuery(sql);
                if (rs.next()) {
                    nextid = rs.getInt(1);
                    if (nextid == 0) {
                        nextid = 1;
                    }
                }
                stmQuery.close();
            } catch (SQLException e) {
                String str = SSErrorSQL.processError(connection, e);
                rollback();
                throw new SSException(new SSError(e, str));
            } finally {
                try {
                    if (stmQuery != null) {
                        stmQuery.close();
                    }
                } catch (SQLException e2) {
                    logger.debug("Erro ao fechar o Statement", e2);
                }
            }

        } else {
            // Counter branch: keyColumn is raised by one in every row of keyTable, and the value
            // read back is the new key. Example: a counter at 9 becomes 10 and 10 is returned; an
            // empty counter table yields 1.
            try {
                sql = "Update " + keyTable.trim() + " set " + keyColumn
                        + " = " + keyColumn + " + 1 ";
                lastQueries.add(sql);
                stm = connection.createStatement();
                int qtdRow = stm.executeUpdate(sql);
                stm.close();

                // Zero rows updated means the counter table has no row yet, so one starting at 1
                // is inserted.
                if (qtdRow <= 0) {
                    stmInsert = connection.createStatement();
                    sql = "Insert into " + keyTable.trim() + "( " + keyColumn
                            + " )" + " values (1)";
                    lastQueries.add(sql);
                    stmInsert.executeUpdate(sql);
                    stmInsert.close();
                }

                // There is no WHERE, so the first row returned is taken.
                sql = "SELECT " + keyColumn + " FROM  " + keyTable;
                lastQueries.add(sql);
                stmSelect = connection.createStatement();
                ResultSet rs = stmSelect.executeQuery(sql);
                if (rs.next()) {
                    nextid = rs.getInt(1);
                }
                stmSelect.close();
            } catch (SQLException e) {
                // Rolls back the whole transaction, including work done before this call.
                String str = SSErrorSQL.processError(connection, e);
                rollback();
                throw new SSException(new SSError(e, str));
            } finally {
                try {
                    if (stmQuery != null) {
                        stmQuery.close();
                    }
                    if (stm != null) {
                        stm.close();
                    }
                    if (stmInsert != null) {
                        stmInsert.close();
                    }
                    if (stmSelect != null) {
                        stmSelect.close();
                    }
                } catch (SQLException e2) {
                    logger.debug("Erro ao fechar o Statement", e2);
                }
            }
        }

        return nextid;
    }

    /**
     * Empty hook run when parsing starts; subclasses may override it.
     */
    protected void XMLstartDocument() throws SAXException {
    }

    /**
     * Parses xmlFile as a path on disk, and XmlPersistence passes each SAX event to the XML
     * methods below. Any exception is logged and swallowed, so parsing stops where it failed and
     * what was read so far is kept.
     */
    protected void readXmlFile() {
        try {
            SAXParserFactory spf = SAXParserFactory.newInstance();
            // the mapping file needs no external entities
            spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            SAXParser saxParser = spf.newSAXParser();
            XmlPersistence handler = new XmlPersistence(this);
            saxParser.parse(new File(xmlFile), handler);
        } catch (Exception e) {
            logger.error("Erro ao ler arquivo XML - " + xmlFile, e);
        }
    }

    protected void XMLstartElement(String namespaceURI, String lName,
            String qName, Attributes atts) throws SAXException {
        // A parser that is not namespace-aware, which is the SAXParserFactory default, can report
        // an empty local name, so the qualified name is used instead.
        if ("".equals(lName)) {
            lName = qName;
        }
        XMLelement = lName;
        if (XMLelement.equalsIgnoreCase(PERSISTENCE)) {
            tableName = atts.getValue(PERSISTENCE_NAME);
        }
        else if (XMLelement.equalsIgnoreCase(COLUMN)) {
            SSPersistenceColumn pd = new SSPersistenceColumn();
            // The logical and physical attributes must be present. A missing one throws
            // NullPointerException, which ends parsing and is logged by readXmlFile.
            String logicalName = atts.getValue(COLUMN_LOGICAL).toLowerCase();
            String key = atts.getValue(COLUMN_KEY);
            pd.physicalName = atts.getValue(COLUMN_PHYSICAL).toLowerCase();
            pd.logicalName = logicalName;
            // A key is marked by "yes" or "1" in any case; any other value, or no attribute, means
            // not a key.
            pd.key = key != null && (key.equalsIgnoreCase("yes") || key.equalsIgnoreCase("1"));
            // Kept as written. insert ignores a blank sequence, and generateKey treats "yes" as
            // max plus one and any other value as a counter table name.
            pd.sequence = atts.getValue(COLUMN_SEQUENCE);
            columns.put(logicalName, pd);
        }
        else if (XMLelement.equalsIgnoreCase(QUERY)) {
            XMLqueryName = atts.getValue(QUERY_NAME);
            // Cleared here so text from an earlier query is not carried over.
            queryRead.setLength(0);
        }
    }

    protected void XMLendElement(String namespaceURI, String lName, String qName)
            throws SAXException {

        if ("".equals(lName)) {
            lName = qName;
        }
        if (lName.equals(QUERY)) {
            // A second query with the same name, in any case, replaces the first.
            querys.put(XMLqueryName.toLowerCase(), queryRead.toString());
        }
    }

    protected void XMLcharacters(char[] ch, int start, int length)
            throws SAXException {
        // Text is collected only while the last opened element is a query. Example: a chunk "
        // select * from t  " adds "select * from t ".
        if (XMLelement.equalsIgnoreCase(QUERY)) {
            queryRead.append(new String(ch, start, length).trim());
            queryRead.append(" ");
        }
    }

    /**
     * Does not roll back on failure, as nothing is written.
     */
    protected SSValueObject submitQuery(String queryStr) throws SSException {
        Statement statement = null;
        logger.debug("query= " + queryStr);
        try {
            statement = connection.createStatement();
            ResultSet rs = statement.executeQuery(queryStr);
            // Built before the statement closes, for the same reason as in find.
            return new SSValueObject(rs);
        } catch (SQLException e) {
            String str = SSErrorSQL.processError(connection, e);
            throw new SSException(new SSError(e, str));
        } finally {
            try {
                if (statement != null) {
                    statement.close();
                }
            } catch (SQLException e2) {
                logger.debug("Erro ao fechar o Statement", e2);
            }
        }
    }

    /**
     * Runs one statement and rolls back on failure before throwing.
     */
    protected void submitUpdate(String queryStr) throws SSException {
        Statement statement = null;
        logger.debug("query= " + queryStr);
        try {
            statement = connection.createStatement();
            statement.executeUpdate(queryStr);
        } catch (SQLException e) {
            String str = SSErrorSQL.processError(connection, e);
            rollback();
            throw new SSException(new SSError(e, str));
        } finally {
            try {
                if (statement != null) {
                    statement.close();
                }
            } catch (SQLException e2) {
                logger.debug("Erro ao fechar o Statement", e2);
            }
        }
    }

    /**
     * Replaces each "?" in order with the formatted value. The search goes on after the value
     * just put in, so a "?" inside it stays.
     */
    protected String changeParameters(String strQuery, Object[] values) {
        // A null array leaves the text as it is.
        if (values != null) {
            int inicio = 0;
            for (int i = 0; i < values.length; i++) {
                Object obj = values[i];
                // When values outnumber placeholders, the rest are ignored; when placeholders
                // outnumber values, the extra ones stay in the text.
                int pos = strQuery.indexOf("?", inicio);
                if (pos == -1)
                    return strQuery;
                String val = formatColumn(obj).toString();
                // Only String values go through applyQuote; other types stay as formatColumn wrote
                // them.
                if (obj instanceof String) {
                    val = applyQuote(strQuery,val,pos);
                }
                // Example: "a = ? and b = ?" with 5 and "x" becomes "a = 5 and b = 'x'".
                strQuery = strQuery.substring(0, pos) + val
                        + strQuery.substring(pos + 1);
                inicio = pos + val.length();
            }
            return strQuery;
        } else {
            return strQuery;
        }
    }

    /**
     * Replaces each ":column" with the formatted value of the first row. A name followed by a
     * letter, digit or "_" is a longer name and is left alone, and the search goes on after the
     * value just put in.
     */
    public String changeParameters(String strQuery, SSValueObject vo) {
        if (vo != null) {
            String[] column = vo.getColumnNames();
            for (int i = 0; i < column.length; i++) {
                // Values come from row 0 only; other rows of vo are ignored.
                Object obj = vo.get(0, column[i]);
                String search = ":" + column[i];
                int pos = 0;
                // A match at position 0 is not taken, since the test is greater than zero.
                while ((pos = strQuery.toLowerCase().indexOf(search, pos)) > 0) {
                    char ch[] = strQuery.substring(pos + search.length()).toUpperCase().toCharArray();
                    // Example: when searching ":id" in ":id_parent", the next character is "_", so
                    // pos moves on by one and ":id_parent" is left for its own column.
                    if (ch.length > 0 && ((ch[0] >= 'A' && ch[0] <= 'Z') || (ch[0] >= '0' && ch[0] <= '9') || ch[0] == '_')) {
                        pos++;
                        continue;
                    }
                    String val = formatColumn(obj).toString();
                    if (obj instanceof String) {
                        val = applyQuote(strQuery, val,pos);
                    }
                    strQuery = strQuery.substring(0, pos) + val
                            + strQuery.substring(pos + search.length());
                    // Skipping past the inserted value stops a value that contains ":name" from
                    // being replaced again.
                    pos += val.length();
                }
            }
            return strQuery;
        } else {
            return strQuery;
        }
    }

    /**
     * Strips the quotes from val when the position already lies inside a
     * quoted literal of the query.
     */
    protected String applyQuote(String strQuery,String val, int pos) {
        // Each quote kind is counted up to pos. An odd count means pos lies inside a literal of
        // that kind, and then both kinds are removed from val.
        String quote[] = {"'", "\""};
        for (int i = 0; i < quote.length; i++) {
            int numero = 0;
            int posAspa = -1;
            for (; (posAspa = strQuery.indexOf(quote[i], ++posAspa)) > 0;) {
                if (posAspa > pos)
                    break;
                numero++;
            }
            // Example: in "name like '%?%'" one single quote comes before "?", so 'ab' becomes ab
            // and the text becomes "name like '%ab%'".
            if ((numero % 2) != 0) {
                val = val.replaceAll(quote[0], "").replaceAll(quote[1], "");
            }
        }
        return val;
    }

    /**
     * Turns a value into SQL literal text. null gives the word null, strings are quoted, and dates
     * use the pattern yyyy-MM-dd HH:mm:ss. Numbers go in as toString, and number or string arrays
     * become comma lists for IN clauses. Any other type gives empty text.
     */
    protected StringBuffer formatColumn(Object obj) {
        StringBuffer buffer = new StringBuffer();
        if (obj == null) {
            buffer.append("null");
            return buffer;
        }
                
        if (obj instanceof String) {
            buffer.append("'");
            // Example: O'Neil is written as 'O''Neil'.
            buffer.append(escapeLiteral((String) obj));
            buffer.append("'");
        } else if (obj instanceof Date || obj instanceof java.sql.Date) {
            // For Oracle the text is wrapped in to_date with a matching format; other vendors get
            // the plain quoted text.
            if (bdVendor.equalsIgnoreCase(SSSQLUtil.VENDOR_Oracle)) {
                Date v = (Date) obj; 
                buffer.append("to_date('");
                buffer.append(SSDataFormat.formatDate(
                        "yyyy-MM-dd HH:mm:ss", v));
                buffer.append("','yyyy-mm-dd hh24:mi:ss')");

            } else {
                Date v = (Date) obj;
                buffer.append("'");
                buffer.append(SSDataFormat.formatDate(
                        "yyyy-MM-dd HH:mm:ss", v));
                buffer.append("'");
            }
        } else if (obj instanceof Number) {
                buffer.append(obj);
        } else if (obj instanceof Number[]) {
                // Example: {1, 2, 3} becomes 1,2,3 once the last comma is deleted.
                Number[] col = (Number[]) obj;
                for (int i=0; i < col.length; i++) {
                    buffer.append(col[i]);
                    buffer.append(",");
                }
                buffer.deleteCharAt(buffer.length()-1);
        } else if (obj instanceof String[]) {
                String[] col = (String[]) obj;
                for (int i=0; i < col.length; i++) {
                    buffer.append("'" + escapeLiteral(col[i]) + "'");
                    buffer.append(",");
                }
                buffer.deleteCharAt(buffer.length()-1);
        }
        return buffer;
    }

    /**
     * Doubles each single quote so the value stays one SQL string literal.
     */
    private static String escapeLiteral(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("'", "''");
    }

    public static void main(String[] args) {
        Object o = null;
    }

    protected String removeLast(StringBuffer sql, String charToRemove) {
        return removeLast(sql.toString(), charToRemove);
    }

    /**
     * Rolls back only when auto-commit is off, since JDBC rejects rollback in auto-commit mode. A
     * failure here is only logged, so the caller still sees the original SQL error.
     */
    private void rollback() {
        if (connection != null) {
            try {
                if (!connection.getAutoCommit())
                    connection.rollback();
            } catch (SQLException ex) {
                logger.error("Erro no RollBack - ", ex);
            }
        }
    }

    /** Cuts off the trailing token charToRemove, ignoring surrounding blanks. */
    protected String removeLast(String sql, String charToRemove) {
        // Scans from the end toward the start, and the first tail equal to the token after
        // trimming decides the cut, so only blanks may follow the token. Example: "a = 1 and "
        // with "and" returns "a = 1 ". When no such tail exists, the text is logged and returned
        // unchanged.
        int last = sql.length();
        for (int i = last; i >= 0; i--) {
            if (sql.substring(i, last).trim().equals(charToRemove)) {
                return sql.substring(0, i);
            }
        }
        logger.debug("query= " + sql);
        return sql;
    }
}
