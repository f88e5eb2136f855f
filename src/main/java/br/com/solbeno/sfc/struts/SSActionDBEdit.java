/*
 * Dispatches a request on its "actionParameter" value to one overridable step method. Every step
 * except prepareUpdate returns "success" by default. prepareUpdate builds a SELECT from queryIUD,
 * runs it, and copies the first row into the form bean through JavaBeans introspection. It matches
 * column names with underscores removed to property names, ignoring case. Subclasses set queryIUD
 * and override the steps they need. A missing or "start" parameter goes to start, and an
 * unrecognised one goes back to the mapping's input.
 */
package br.com.solbeno.sfc.struts;

import br.com.solbeno.sfc.util.SSStrutsQuery;

import java.io.IOException;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.StringTokenizer;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SSActionDBEdit extends SSActionConnection {
	/**
	 * Query that prepareUpdate reads the record with. Its query, keys and actionForm must be set
	 * before that step runs.
	 */
	protected SSStrutsQuery queryIUD;
	protected SSStrutsQuery queryFilter;
	
	/**
	 * Appends a WHERE clause with each key's field, operator and value, joined by that key's
	 * logical operator except after the last key. For example, keys a = 1 AND and b = 2 give "...
	 * WHERE a = 1 AND b = 2". Values are concatenated as text, so a string value must already
	 * carry its quotes. Only the first row is used, and SQL errors are logged rather than thrown.
	 * The result set, statement and connection are closed in that order.
	 */
	protected void populateForm(SSStrutsQuery query){
		Connection conn = null;
		PreparedStatement stat = null;
		ResultSet rs = null;
		StringBuffer sql = new StringBuffer(query.query);
		if (query.keys != null){
			if (query.keys.length > 0)
				sql.append(" WHERE ");				
			for(int i = 0; i < query.keys.length; i++){
				sql.append(query.keys[i].fieldName+" "+query.keys[i].operator+" "+query.keys[i].value);
 				if(query.keys.length > i+1)
 					sql.append(" "+query.keys[i].logicalOperator+" ");
			}
		}
		// The first row fills the form bean, from the default data source.
		try {
			conn = getConnection(null);
			stat = conn.prepareStatement(sql.toString());
			rs = stat.executeQuery();
			if (rs.next())
				populateBean(query.actionForm, rs, rs.getMetaData());
		} catch (SQLException e) {
			logger.error("Erro ao preencher o formulario: " + sql, e);
		} finally {
			try {
				if (rs != null) rs.close();
				if (stat != null) stat.close();
				if (conn != null) conn.close();
			} catch (SQLException e) {
				logger.error("Erro ao fechar a conexao", e);
			}
		}
	}
	
	
	
	
	
	


 /**
  * Copies each column into the bean property whose name equals the column name with underscores
  * removed, ignoring case; column FIRST_NAME fills property firstName. Only setters taking long,
  * int, byte, short, float, double or String are called. Setters of any other parameter type,
  * including wrapper classes, are left alone.
  */
 protected void populateBean(Object objBean, ResultSet rs, ResultSetMetaData rsmd) {
 	String columnName = null;
 	Object columnValue = null;
 	int qtColunas = 0;
	try {
	    java.beans.BeanInfo bi = java.beans.Introspector.getBeanInfo(objBean.getClass(), java.lang.Object.class);
		qtColunas = rsmd.getColumnCount();	    
	    java.beans.PropertyDescriptor pds[] = bi.getPropertyDescriptors();
        for (int i = 1; i <= qtColunas; i++){
       		columnName = rsmd.getColumnName(i);     		         	
         	StringTokenizer t = new StringTokenizer(columnName, "_");
         	StringBuffer sb = new StringBuffer();
         	while (t.hasMoreTokens()) {
         		sb.append(t.nextToken());
         	}     		         	
		    columnName = sb.toString();	    
		    columnValue = rs.getObject(i);
		    
			     
	 	  	for(int j=0; j < pds.length ; j++){
 	 	  		// A property without a setter is skipped, so the other columns are still filled.
 	 	  		if (pds[j].getName().equalsIgnoreCase(columnName) && pds[j].getWriteMethod() != null){
 	 	  			Method write = pds[j].getWriteMethod();
 	 	  			Class tipos[] = write.getParameterTypes();
 	 	  			for(int p=0;p<tipos.length;p++){
 	 	  				if (tipos[p]!=null){
 	 	  					// Class.toString gives the bare keyword for primitives, such as "int",
 	 	  					// and "class " plus the full name for other types, and the comparisons
 	 	  					// below rely on those forms.
 	 	  					String tipo = tipos[p].toString();
 	 	  					// A null column or unparsable text leaves the primitive at zero,
 	 	  					// because the parse failure, or the NullPointerException from a null
 	 	  					// column, is swallowed. For example, "12.5" sent to an int setter
 	 	  					// gives 0.
 	 	  					if (tipos[p].isPrimitive()){
 	 	  						if (tipo.equalsIgnoreCase("long")){
 	 	  							long valor = 0l;
 	 	  							try {
 	 	  								valor = Long.parseLong(columnValue.toString());
 	 	  							} catch(Exception e){ }
 	 	  							write.invoke(objBean , new Long[] { new Long(valor)});
 	 	  						}
 	 	  						else if (tipo.equalsIgnoreCase("int")){
 	 	  							int valor = 0;
 	 	  							try {
 	 	  								valor = Integer.parseInt(columnValue.toString());
 	 	  							} catch(Exception e){ }
 	 	  							write.invoke(objBean , new Integer[] { new Integer(valor)});
 	 	  						}
 	 	  						else if (tipo.equalsIgnoreCase("byte")){
 	 	  							byte valor = 0;
 	 	  							try {
 	 	  								valor = Byte.parseByte(columnValue.toString());
 	 	  							} catch(Exception e){ }
 	 	  							write.invoke(objBean , new Byte[] { new Byte(valor)});
 	 	  						}
 	 	  						else if (tipo.equalsIgnoreCase("short")){
 	 	  							short valor = 0;
 	 	  							try {
 	 	  								valor = Short.parseShort(columnValue.toString());
 	 	  							} catch(Exception e){ }
 	 	  							write.invoke(objBean , new Short[] { new Short(valor)});
 	 	  						}
 	 	  						else if (tipo.equalsIgnoreCase("float")){
 	 	  							float valor = 0;
 	 	  							try {
 	 	  								valor = Float.parseFloat(columnValue.toString());
 	 	  							} catch(Exception e){ }
 	 	  							write.invoke(objBean , new Float[] { new Float(valor)});
 	 	  						}
 	 	  						else if (tipo.equalsIgnoreCase("double")){
 	 	  							double valor = 0;
 	 	  							try {
 	 	  								valor = Double.parseDouble(columnValue.toString());
 	 	  							} catch(Exception e){ }
 	 	  							write.invoke(objBean , new Double[] { new Double(valor)});
 	 	  						}
 	 	  					}
 	 	  					else {
 	 	  						// A null column sets an empty string, because toString on null
 	 	  						// throws inside the try and the default is kept.
 	 	  						if (tipo.equalsIgnoreCase("class java.lang.String")){
 	 	  							String valor = "";
 	 	  							try {
 	 	  								valor = columnValue.toString();
 	 	  							} catch(Exception e){ }
 	 	  							write.invoke(objBean , new String[] { valor });
 	 	  						}
 	 	  					}
 	 	  				}
 	 	  			}
 	 	  		}
 	 	  	}
	    }
	} catch (Exception e){
		// The catch sits outside the column loop, so any introspection, SQL or invocation failure
		// stops filling at that column, and columns already written keep their values.
		System.out.println("HOUVE ERRO NO INVOKE: "+e);
	}    
}	
	
	/**
	 * Default step for a missing or "start" parameter. This and the other default steps only
	 * return "success" until a subclass overrides them.
	 */
	protected ActionForward start(ActionMapping mapping,
		 		 				  ActionForm form,
		 		 				  HttpServletRequest request,
		 		 				  HttpServletResponse response){
		return mapping.findForward("success");						
	}
	
	protected ActionForward prepareSearch(ActionMapping mapping,
		 		 						  ActionForm form,
		 		 						  HttpServletRequest request,
		 		 						  HttpServletResponse response){
		return mapping.findForward("success");						
	}
	protected ActionForward search(ActionMapping mapping,
		 		 					 		 ActionForm form,
		 		 					 		 HttpServletRequest request,
		 		 					 		 HttpServletResponse response){
		return mapping.findForward("success");						 					 		 
	}

	protected ActionForward prepareInsert(ActionMapping mapping,
		 		 					  ActionForm form,
		 		 					  HttpServletRequest request,
		 		 					  HttpServletResponse response){
		return mapping.findForward("success");						
	}
	protected ActionForward insert(ActionMapping mapping,
		 		 					  ActionForm form,
		 		 					  HttpServletRequest request,
		 		 					  HttpServletResponse response){
		return mapping.findForward("success");						
	}

	protected ActionForward prepareUpdate(ActionMapping mapping,
	 		 					  ActionForm form,
	 		 					  HttpServletRequest request,
	 		 					  HttpServletResponse response){
			// Fills queryIUD.actionForm, which need not be the form argument, and forwards to
			// "consulta" rather than "success".
			populateForm(queryIUD);							
			return mapping.findForward("consulta");						
			
	 	}
	protected ActionForward update(ActionMapping mapping,
		 		 					  ActionForm form,
		 		 					  HttpServletRequest request,
		 		 					  HttpServletResponse response){
		return mapping.findForward("success");						
	}

	protected ActionForward prepareDelete(ActionMapping mapping,
		 		 					  ActionForm form,
		 		 					  HttpServletRequest request,
		 		 					  HttpServletResponse response){
		return mapping.findForward("success");						
	}

	protected ActionForward prepareCancel(ActionMapping mapping,
		 		 					  ActionForm form,
		 		 					  HttpServletRequest request,
		 		 					  HttpServletResponse response){
		return mapping.findForward("success");						
	}
	
	protected ActionForward cancel(ActionMapping mapping,
		 		 					  ActionForm form,
		 		 					  HttpServletRequest request,
		 		 					  HttpServletResponse response){
		return mapping.findForward("success");						
	}
	
	protected ActionForward reopen(ActionMapping mapping,
		 		 					  ActionForm form,
		 		 					  HttpServletRequest request,
		 		 					  HttpServletResponse response){
		return mapping.findForward("success");						
	}	
	
	protected ActionForward delete(ActionMapping mapping,
	 		 					  ActionForm form,
	 		 					  HttpServletRequest request,
	 		 					  HttpServletResponse response){
		return mapping.findForward("success");						
	}
		
	/**
	 * Compares actionParameter, ignoring case, against each step name in turn, so "SEARCH" runs
	 * search.
	 */
	protected ActionForward doIt(ActionMapping mapping,
	 		 								   ActionForm form,
	 		 								   HttpServletRequest request,
	 		 								   HttpServletResponse response) throws IOException, ServletException {

		String actionParameter = request.getParameter("actionParameter");
		HttpSession session = request.getSession();

		ServletContext context = servlet.getServletContext();
		
		ActionForward forward = null;
		
		boolean debug = servlet.getDebug() > 0;
	
		// Drops any errors already collected on this instance so that only errors from this
		// dispatch remain.
		errors.clear();

		if (actionParameter == null ||
			actionParameter.equalsIgnoreCase("start")){
			forward = start(mapping, form, request, response);				
		}	

		else if (actionParameter.equalsIgnoreCase("prepareSearch")){
			forward = prepareSearch(mapping, form, request, response);					
		}
		else if (actionParameter.equalsIgnoreCase("search")){ 
			forward = search(mapping, form, request, response);
		}
		else if (actionParameter.equalsIgnoreCase("prepareInsert")){
			forward = prepareInsert(mapping, form, request, response);					
		}
		else if (actionParameter.equalsIgnoreCase("insert")){
			forward = insert(mapping, form, request, response);
		}
		else if (actionParameter.equalsIgnoreCase("prepareUpdate")){ 
			forward = prepareUpdate(mapping, form, request, response);					
		}
		else if (actionParameter.equalsIgnoreCase("update")){ 
			forward = update(mapping, form, request, response);
		}
		else if (actionParameter.equalsIgnoreCase("prepareCancel")){
			forward = prepareCancel(mapping, form, request, response);					
		}
		else if (actionParameter.equalsIgnoreCase("cancel")){ 
			forward = cancel(mapping, form, request, response);
		}
		else if (actionParameter.equalsIgnoreCase("reopen")){ 
			forward = reopen(mapping, form, request, response);
		}
		else if (actionParameter.equalsIgnoreCase("prepareDelete")){ 
			System.out.println("ENTREI no prepareDelete de SSActionDBEdit");
			forward = prepareDelete(mapping, form, request, response);					
		}
		else if (actionParameter.equalsIgnoreCase("delete")){ 
			forward = delete(mapping, form, request, response);
		}
		else {
			// An unrecognised action builds a new forward to the mapping's input path, which
			// redisplays the input page.
			forward = new ActionForward(mapping.getInput());
		}
		
		return forward;
	}
}
