/*
 * Empty subclass of Struts ActionForward that adds nothing of its own.
 */
package br.com.solbeno.sfc.struts;

import org.apache.struts.action.ActionForward;

public class SSActionForward extends ActionForward {
}
