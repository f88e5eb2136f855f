package br.com.solbeno.sfc.persistence;

/**
 * Funções (strZero, descend, length, dtOs) aplicadas a uma coluna de um índice.
 */
public class SSPersistenceMediatorFunctionIndex
{
  public String strZero;
  public String descend;
  public int length;
  public String dtOs;
  public String toString()
  {
    return "strZero = " + strZero + ", descend = " + descend + ", length = " + length + ", dtOs = " + dtOs;
  }
}
