<%@ page contentType="text/html; charset=UTF-8" import="br.com.solbeno.sfc.business.SSValueObject" %>
<%@ taglib uri="http://www.solbeno.com.br/sfc/tags" prefix="ss" %>
<%@ taglib uri="http://jakarta.apache.org/struts/tags-html" prefix="html" %>
<%
	SSValueObject situacoes = new SSValueObject();
	situacoes.add(new String[] { "codigo", "nome" }, new Object[] { "S", "Ativo" });
	situacoes.add(new String[] { "codigo", "nome" }, new Object[] { "N", "Inativo" });
	request.setAttribute("situacoes", situacoes);
%>
<html>
<head><title>Cliente</title></head>
<body>
<ss:errors bundle="sfc"/>
<ss:title key="cliente.titulo"><a href="cliente.do?actionParameter=search">lista</a></ss:title>
<html:form action="/cliente">
	<html:hidden property="cdCliente"/>
	<table>
		<tr><td><ss:label value="cliente.nome" tip="cliente.nome.dica"/></td>
			<td><ss:input property="nmCliente" size="40" maxlength="60" required="yes" doSearch="pesquisaCliente" str="descricao" size2="20"/></td></tr>
		<tr><td><ss:label value="cliente.salario"/></td>
			<td><ss:input property="vlSalario" size="12"/> (um valor negativo fere a regra da tabela)</td></tr>
		<tr><td><ss:label value="cliente.ativo"/></td>
			<td><html:select property="flAtivo"><ss:options VO="situacoes" property="codigo" labelProperty="nome"/></html:select></td></tr>
	</table>
	<button type="submit" name="actionParameter" value="insert">Incluir</button>
	<button type="submit" name="actionParameter" value="update">Alterar</button>
</html:form>
</body>
</html>
