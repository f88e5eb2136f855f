/*
 * Plain data holder for one persisted column, with public fields for physical and logical names,
 * key flag and sequence name; toString prints all four.
 */
package br.com.solbeno.sfc.persistence;

public class SSPersistenceColumn {
	public String physicalName;
	public String logicalName;
	public boolean key;
	public String sequence;

	public String toString() {
		StringBuffer strBuffer = new StringBuffer();

		strBuffer.append("physicalName = ");
		strBuffer.append(physicalName);
		strBuffer.append(", logicalName = ");
		strBuffer.append(logicalName);
		strBuffer.append(", key = ");
		strBuffer.append(key);
		strBuffer.append(", sequence = ");
		strBuffer.append(sequence);

		return strBuffer.toString();
	}
}
