/*
 * Carries a list of SSError objects so several errors travel in one throw; add returns the
 * exception itself, so errors can be chained before throwing.
 */
package br.com.solbeno.sfc.exception;

import java.util.ArrayList;

public class SSException extends Exception {
	private ArrayList listErrors = new ArrayList();

	public SSException() {
		super();
	}

	public SSException(SSError e) {
		listErrors.add(e);
	}

	public SSException add(SSError e) {
		listErrors.add(e);
		return this;
	}

	/**
	 * get and getErrors return the same live list, so changes made through either show in
	 * hasErrors and size.
	 */
	public ArrayList get() {
		return listErrors;
	}

	public ArrayList getErrors() {
		return listErrors;
	}

	public boolean hasErrors() {
		return listErrors.size() > 0;
	}

	public int size() {
		return listErrors.size();
	}

	public String toString() {
		StringBuffer strBuffer = new StringBuffer();

		strBuffer.append("\r\n").append("----- SSException ----- ").append("\r\n");

		for (int i=0; i < listErrors.size(); i++) {
			strBuffer.append(listErrors.get(i)).append("\r\n");
		}

		strBuffer.append("\r\n").append("----------------------- ").append("\r\n");

		return strBuffer.toString();
	}

}
