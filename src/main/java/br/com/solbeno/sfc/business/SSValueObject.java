/*
 * Holds a table of rows in memory, each row a HashMap from a column index to its value, with
 * column names lowercased, trimmed and mapped to those indexes in one map shared by all rows. Rows
 * come from a JDBC ResultSet, from set or from add, and are read back by row index and name
 * through get. Because get, set and getColumnNumber all lowercase and trim the name first, names
 * match regardless of case and surrounding spaces. The whole object can be Java-serialized to
 * bytes and to a semicolon-separated text form, and fromBinary rebuilds it while letting only a
 * fixed set of classes be deserialized. equals compares contents value by value.
 */
package br.com.solbeno.sfc.business;

import br.com.solbeno.sfc.exception.SSError;
import br.com.solbeno.sfc.exception.SSException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.log4j.Logger;

public class SSValueObject implements Serializable {
	/**
	 * One HashMap per row, keyed by the Integer column index from columns; a row holds only the
	 * columns that were set on it.
	 */
	private ArrayList lines;
	/**
	 * Maps each lowercased, trimmed column name to its index, assigned in order of first use
	 * starting at 0, and shared by every row.
	 */
	private HashMap columns;
	/**
	 * Set by every set call and reset only by clear.
	 */
	private boolean isDirty;

	protected transient Logger logger = Logger.getLogger( getClass().getName() );

	public SSValueObject() {
    lines = new ArrayList();
    columns = new HashMap();
	}

	/**
	 * The argument only sizes the row list's initial capacity; the object still starts with no
	 * rows.
	 */
	public SSValueObject(int lines) {
		this.lines = new ArrayList( lines );
    columns = new HashMap();
	}

	/**
	 * Copies every row of the result set in order. Numeric columns with scale 0 are stored as
	 * Integer when the value fits in an int, so callers see Integer rather than BigDecimal for them;
	 * a larger value stays BigDecimal.
	 */
	public SSValueObject(ResultSet rs) throws SQLException {
    this();
		ResultSetMetaData rsmd = null;
    Object object = null;
    int line = 0;
		rsmd = rs.getMetaData();

    while (rs.next()) {
    	for (int i=1; i <= rsmd.getColumnCount(); i++) {
      	String column = rsmd.getColumnName(i);
        object = rs.getObject(column);
        if (object instanceof BigDecimal) {
        	// intValue drops any fraction and wraps outside the int range, so the comparison holds
        	// only for whole values that fit: 42 becomes Integer 42, while 3000000000 wraps to
        	// -1294967296, fails the check and stays BigDecimal.
        	if (rsmd.getScale(i) == 0 && ((BigDecimal)object).compareTo(BigDecimal.valueOf(((BigDecimal)object).intValue())) == 0) {
						object = new Integer( ((BigDecimal)object).intValue() );          
          }
        }
        set(line, column, object);
      }
      // Rows are numbered 0, 1, 2 in result-set order, so each new row's first set lands at size()
      // and appends.
      line++;
    }
	}

	public int size() {
		return lines.size();
	}

	public int getColumnNumber(String column) {
    // Returns -1 for a name never set; otherwise the index that keys this column inside each row
    // map.
    Integer i = (Integer)columns.get(column.toLowerCase().trim());
    if (i == null)
    	return -1;
    return i.intValue();
	}

	public void set(int line, String column, Object value) {
    column = column.toLowerCase().trim();
    Integer i = (Integer)columns.get(column);
    if (i == null) {
    	// A new column takes the next index: the first name gets 0, the second 1, and so on.
    	i = new Integer(columns.size());
      columns.put(column, i);
    }
    // Any index from size() upward appends one row at the end rather than at that index, so rows
    // are filled in order, as the ResultSet constructor and add do.
    if (line > lines.size()-1) {
      HashMap m = new HashMap();
      m.put(i, value);
      lines.add(m);
    }
    else {
    	// Existing row: the value replaces any earlier one for that column.
    	HashMap m = (HashMap)lines.get(line);
  	  m.put(i, value);
    	lines.set(line, m);
    }

		this.isDirty = true;
	}

	public void add(String[] columns, Object[] values) throws SSException {
		// The length check runs before any set, so a mismatch leaves the object unchanged.
		if (columns.length != values.length) {
			throw new SSException(new SSError("sfc.error.valueObject.invalidOperation"));
		}
    
    // Reading size() once puts every pair into the same new row; calling it inside the loop would
    // start another row after the first append.
    int size = size();
    for (int i=0; i < values.length; i++) {
    	set(size, columns[i], values[i]);
     }

	}

	public Object get(int line, String column) {
    Object object = null;
    column = column.toLowerCase().trim();
    Integer columnNumber = (Integer)columns.get(column);
    // An unknown column returns null without checking the row index.
    if (columnNumber == null) {
			return null;
    }
    // An index outside 0 to size()-1 makes ArrayList.get throw IndexOutOfBoundsException.
    HashMap m = (HashMap)lines.get( line );
    if (m == null) {
    	return null;
    }
    // A column that exists but was never set on this row also yields null.
    return m.get( columnNumber );
	}


	public void remove(int line) {
  	// Later rows shift down by one; the column map keeps every name, even one that no row still
  	// uses.
  	lines.remove( line );
	}

	public void clear() {
		this.isDirty = false;
  	lines.clear();
		columns.clear();
	}

	public String[] getColumnNames() {
		int count = 0;
    String[] names = new String[columns.size()];
    // Names come out in HashMap iteration order, not in the order the columns were first set.
    Iterator iterator = columns.keySet().iterator();
    while (iterator.hasNext()) {
	    names[count++] = (String)iterator.next();
    }
		return names;
	}

	public String toString() {
		StringBuffer strBuffer = new StringBuffer();

    String[] columnNames = getColumnNames();

    // Output is tab-separated: a header with "line" and each column name, then one line per row
    // that starts with its index.
    strBuffer.append("line \t");
    for (int i=0; i < columnNames.length; i++) {
			strBuffer.append(columnNames[i]).append("\t");
    }
    strBuffer.append("\n");

		for (int i=0; i < size(); i++) {
    	strBuffer.append(i+"\t");
	    for (int col=0; col < columnNames.length; col++) {
        try {
					// A null value prints as "null".
					strBuffer.append(get(i, columnNames[col]));
        } catch (Exception e) {

        }
        strBuffer.append("\t");
	    }
  	  strBuffer.append("\n");
		}

		return strBuffer.toString();
	}

	public byte[] toByteArray() {
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
  		ObjectOutputStream oos = new ObjectOutputStream(baos);
      // The whole object graph is written, including the row maps and every stored value, so each
      // value must itself be Serializable.
      oos.writeObject(this);

			return baos.toByteArray();
    } catch (IOException e) {
    	Logger.getLogger( getClass().getName() ).debug( e );
    	// Any IOException is logged at debug level and yields null.
    	return null;
    }
	}

	public String toBinary() {
		StringBuffer strBuffer = new StringBuffer();

    // serialized bytes are written in reverse order, each followed by ';'
    byte[] out = toByteArray();
    // Bytes {1, 2, 3} become "3;2;1;"; each byte prints as a signed decimal from -128 to 127.
    for (int i=out.length-1; i>=0; i--) {
			strBuffer.append( out[i] );
     	strBuffer.append(";");
    }

    return strBuffer.toString();
	}

	public static SSValueObject fromBinary(String binary) {
    // String.split drops the empty string after the final ';', so the token count equals the byte
    // count.
    String[] split = binary.split(";");
    byte[] convert = new byte[split.length];
    // undo the reversed byte order produced by toBinary()
    for (int i=convert.length-1, j=0; j < convert.length; i--,j++) {
    	// A token that is not a number from -128 to 127 throws NumberFormatException here, before
    	// the try block, so it reaches the caller instead of producing null.
    	convert[i] = Byte.valueOf(split[j]).byteValue();
    }


    try {
	    ByteArrayInputStream bais = new ByteArrayInputStream(convert);
  	  ObjectInputStream ois = new ObjectInputStream(bais) {
  	  	// Every class named in the stream, including the collections and the classes of stored
  	  	// values, must pass isValueClass before it is loaded; one rejected class aborts the read.
  	  	protected Class resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
  	  		if (!isValueClass(desc.getName())) {
  	  			throw new InvalidClassException(desc.getName(), "classe nao permitida");
  	  		}
  	  		return super.resolveClass(desc);
  	  	}
  	  };
			// Any failure, including a rejected class or a top object that is not an
			// SSValueObject, is logged and returns null.
			return ( SSValueObject )ois.readObject();
    } catch (Exception e) {
			Logger.getLogger("br.com.solbeno.sfc.business.SSValueObject").debug("Erro ao desempacotar value object! "+e);
      e.printStackTrace();
      return null;
    }
	}

	/**
	 * Array names such as "[[Ljava.lang.String;" are reduced to their element class, and primitive
	 * arrays such as "[I" pass. Otherwise only the br.com.solbeno. prefix or exactly java.lang,
	 * java.math, java.util or java.sql are allowed. For example, java.util.concurrent classes are
	 * rejected.
	 */
	private static boolean isValueClass(String name) {
		int start = name.lastIndexOf('[') + 1;
		if (start > 0) {
			if (name.charAt(start) != 'L') {
				return true;
			}
			// For "[[Ljava.lang.String;", start is 2, and the substring from 3 to length-1 drops
			// the 'L' and the trailing ';', leaving java.lang.String.
			name = name.substring(start + 1, name.length() - 1);
		}
		if (name.startsWith("br.com.solbeno.")) {
			return true;
		}
		int dot = name.lastIndexOf('.');
		// A name with no dot gets an empty package and is rejected.
		String pkg = (dot < 0) ? "" : name.substring(0, dot);
		return pkg.equals("java.lang") || pkg.equals("java.math")
			|| pkg.equals("java.util") || pkg.equals("java.sql");
	}

	/**
	 * Compares line count, column count, column names by position, then every value. BigDecimal
	 * uses compareTo, so 1.0 matches 1.00, and dates compare their instants, so a java.util.Date
	 * matches the Timestamp read back from the database.
	 */
	public boolean equals(Object o) {
		if (!(o instanceof SSValueObject)) {
			return false;
		}

		SSValueObject value = (SSValueObject)o;

		if (value.size() != size()) {
			return false;
		}

		String[] columnNames = getColumnNames();
		String[] valueColumnNames = value.getColumnNames();
		if (columnNames.length != valueColumnNames.length) {
			return false;
		}

		for (int col=0; col < columnNames.length; col++) {
			if (!columnNames[col].equals(valueColumnNames[col])) {
				return false;
			}
			// Rows run up to value.size(), which equals size() after the earlier check.
			for (int linha=0; linha < value.size(); linha++) {
				Object otherValue = value.get( linha, columnNames[col] );
				Object thisValue = get( linha, columnNames[col] );

				// A BigDecimal never matches an Integer of the same number, in either direction,
				// because the mixed case ends in this branch or in equals.
				if (otherValue instanceof BigDecimal) {
					if (!(thisValue instanceof BigDecimal)) {
						return false;
					}
					if (((BigDecimal)otherValue).compareTo( (BigDecimal)thisValue ) != 0) {
						return false;
					}
				}
				else if (otherValue instanceof java.util.Date && thisValue instanceof java.util.Date) {
					if (((java.util.Date)otherValue).getTime() != ((java.util.Date)thisValue).getTime()) {
						return false;
					}
				}
				else if (otherValue == null) {
					if (thisValue != null) {
						return false;
					}
				}
				else {
					if (!otherValue.equals( thisValue )) {
						return false;
					}
				}
			}
		}

		return true;
	}

	public static void main(String[] args) {
		// Both values have the same scale, so this prints 0 and then true.
		BigDecimal bd1 = new BigDecimal( "123.45" );
		BigDecimal bd2 = new BigDecimal( "123.45" );

		System.out.println( bd1.compareTo( bd2 ) );
		System.out.println( bd1.equals( bd2 ) );
	}
}
