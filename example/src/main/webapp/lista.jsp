<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://www.solbeno.com.br/sfc/tags" prefix="ss" %>
<html>
<head><title>Clientes</title></head>
<body>
<ss:errors bundle="sfc"/>
<ss:title key="cliente.titulo"><a href="login.do">menu</a></ss:title>
<table border="1">
	<tr><th>C&oacute;digo</th><th><ss:label value="cliente.nome" tip="cliente.nome.dica"/></th>
		<th><ss:label value="cliente.salario"/></th><th><ss:label value="cliente.ativo"/></th><th></th></tr>
<ss:iterate name="clientes">
	<tr>
		<td><ss:write property="codigo"/></td>
		<td><ss:write property="nome"/><ss:equal property="ativo" value="N"> (inativo)</ss:equal></td>
		<td><ss:notEqual property="salario" value="null"><ss:write property="salario"/></ss:notEqual></td>
		<td><ss:checkbox property="ativo" trueValue="S" name="ativo" readonly="yes"/></td>
		<td><a href="cliente.do?actionParameter=prepareUpdate&amp;cdCliente=<ss:write property="codigo"/>">alterar</a>
			<a href="cliente.do?actionParameter=delete&amp;cdCliente=<ss:write property="codigo"/>">excluir</a></td>
	</tr>
</ss:iterate>
</table>
<p><a href="cliente.do?actionParameter=prepareInsert">Novo cliente</a></p>
</body>
</html>
