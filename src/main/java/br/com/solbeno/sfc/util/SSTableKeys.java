package br.com.solbeno.sfc.util;

/**
 * Classe que auxilia no controle de Chaves de uma
 * tabela a partir do actionForm.
 */
public class SSTableKeys{
    /**
     * Codes for the type field.
     */
    final String NUMBER = "N";
    final String STRING = "S";
    final String DATE = "D";

    public String value;
    public String fieldName;
    public String type;
    /**
     * Keys default to equality joined with "and".
     */
    public String operator="=";
    public String logicalOperator="and";

}
