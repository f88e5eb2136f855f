/*
 * Bundles a query string, a list, a Struts ActionForm and an SSTableKeys array in public fields;
 * the constructor stores the given references as they are.
 */
package br.com.solbeno.sfc.util;

import java.util.ArrayList;

import org.apache.struts.action.ActionForm;

public class SSStrutsQuery {
    public String query;
    public ArrayList collectionName;
    public ActionForm actionForm;
    public SSTableKeys[] keys;

    public SSStrutsQuery(String query, ArrayList collectionName, ActionForm actionForm, SSTableKeys[] keys) {
        this.query = query;
        this.collectionName = collectionName;
        this.actionForm = actionForm;
        this.keys = keys;
    }
}
