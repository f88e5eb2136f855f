/*
 * Empty subclass of Struts ActionErrors that adds nothing of its own.
 */
package br.com.solbeno.sfc.struts;

import org.apache.struts.action.ActionErrors;

public class SSActionErrors extends ActionErrors {
}
