/*
 * Empty subclass of Struts ActionMapping that adds nothing of its own.
 */
package br.com.solbeno.sfc.struts;

import org.apache.struts.action.ActionMapping;

public class SSActionMapping extends ActionMapping {
}
