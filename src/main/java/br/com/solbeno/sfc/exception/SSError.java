/*
 * Describes one error, either by a direct message text or by a message-resource key with optional
 * parameters, plus an optional cause exception. Each constructor fills only its own fields; object
 * name, method name, line and idr stay unset until their setters are called. The parameter list is
 * created lazily by addParam, and the accessors treat a missing list as empty.
 */
package br.com.solbeno.sfc.exception;

import java.util.ArrayList;

public class SSError {
	private String objeto;
	private String metodo;
	private int linha;
	private String idr;
	private String mensagem;
	private Exception exception;
	private String messageResource;
	/**
	 * Stays null unless a constructor, setListParams or addParam supplies it; the list reference
	 * is stored and returned as is, not copied.
	 */
	private ArrayList params;

	public SSError(String mensagem, Exception e, ArrayList params) {
		super();

		this.mensagem = mensagem;
		this.exception = e;
		this.params = params;

	}

	public SSError(String mensagem, Exception e) {
		super();

		this.mensagem = mensagem;
		this.exception = e;
	}

	public SSError(String messageResource) {
		super();
		this.messageResource = messageResource;
	}

	public SSError(String messageResource, ArrayList params) {
		super();
		this.messageResource = messageResource;
		this.params = params;
	}

	public SSError(Exception e, String messageResource) {
		super();
		this.messageResource = messageResource;
		this.exception = e;
	}

	public SSError(Exception e, String messageResource, ArrayList params) {
		super();
		this.messageResource = messageResource;
		this.exception = e;
		this.params = params;
	}

	public String getObjectName() {
		return objeto;
	}

	public int getParamsSize() {
		return params == null ? 0 : params.size();
	}

	public Object getParam(int index) {
		if (params != null) {
  		// An index outside the list throws IndexOutOfBoundsException; with no list, any index
  		// returns null.
  		return params.get(index);
		}
		else {
			return null;
		}
	}

	public ArrayList getParams() {
		return params;
	}

	public String getMethodName() {
		return metodo;
	}

	public int getLine() {
		return linha;
	}

	public String getIdr() {
		return idr;
	}

	public String getMessage() {
		return mensagem;
	}

	public String getMessageResource() {
		return messageResource;
	}

	public Exception getException() {
		return exception;
	}

    public void setObjectName(String string) {
        objeto = string;
    }

	public void addParam(Object param) {
		if (params == null) {
			params = new ArrayList();
		}
		params.add(param);
	}

	public void setListParams(ArrayList params) {
		this.params = params;
	}

	public void removeParam(int index) {
		if (params != null) {
  		// With no list, the removal is skipped.
  		params.remove(index);
		}
	}

    public void setMethodName(String string) {
        metodo = string;
    }

    public void setLine(int i) {
        linha = i;
    }

    public void setIdr(String string) {
        idr = string;
    }

    public void setMessage(String string) {
        mensagem = string;
    }


    public void setException(Exception e) {
        exception = e;
    }

	public String toString() {
		// Only the resource key and the cause are printed, each as "null" when unset; a direct
		// message and the parameters are not shown.
		return "MessageResource -> "+messageResource+"\n"+exception;
	}

}
