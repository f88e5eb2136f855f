/*
 * Empty subclass of Struts ActionForm that adds nothing of its own.
 */
package br.com.solbeno.sfc.struts;

import org.apache.struts.action.ActionForm;

public class SSActionForm extends ActionForm  {
}
