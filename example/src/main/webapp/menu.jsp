<%@ page contentType="text/html; charset=UTF-8" import="br.com.solbeno.sfc.business.SSValueObject" %>
<%@ taglib uri="http://www.solbeno.com.br/sfc/tags" prefix="ss" %>
<%
	// As ações que o usuário 1 não tem (ver exemplo.sql): authorize e security decidem por elas.
	SSValueObject restricoes = new SSValueObject();
	restricoes.add(new String[] { "ds_interface", "ds_acao" }, new Object[] { "/cliente.do", "delete" });
	request.setAttribute("restricoes", restricoes);
	SSValueObject usuario = new SSValueObject();
	usuario.set(0, "nome", session.getAttribute("br.com.solbeno.seguranca.Usuario"));
	request.setAttribute("usuario", usuario);
	request.setAttribute("hoje", new java.text.SimpleDateFormat("dd/MM/yyyy").format(new java.util.Date()));
%>
<html>
<head><title>SFC - exemplo</title></head>
<body>
<ss:title key="menu.titulo"><ss:linkImage type="close" href="login.do" alt="Entrar de novo"/></ss:title>
<ss:detail VO="usuario" description="Usu&aacute;rio: " descriptionValue="nome">
<ul>
	<li><a href="cliente.do?actionParameter=search">Clientes</a>
		(<ss:label value="cliente.titulo" tip="cliente.nome.dica"/>)</li>
	<li><a href="pesquisaCliente.do?actionParameter=search">Pesquisa de clientes</a> (sem verifica&ccedil;&atilde;o de permiss&atilde;o)</li>
	<li><ss:linkImage type="insert" href="cliente.do?actionParameter=prepareInsert" alt="Incluir"/>
		<a href="cliente.do?actionParameter=prepareInsert">Novo cliente</a></li>
	<li><a href="tabela.do">Tabela de sal&aacute;rios, com total</a></li>
	<li><a href="relatorio.do">Relat&oacute;rio de clientes (arquivo)</a></li>
	<li><a href="cliente.do?actionParameter=delete&amp;cdCliente=3">Excluir o cliente 3</a>
		<ss:authorize VO="restricoes" interface="/cliente.do" acao="delete">
			<ss:ifAuth>(permitido)</ss:ifAuth>
			<ss:elseAuth>(sem permiss&atilde;o: leva &agrave; p&aacute;gina de acesso negado)</ss:elseAuth>
		</ss:authorize></li>
	<ss:security VO="restricoes" interface="/cliente.do" acao="update">
		<li><a href="cliente.do?actionParameter=prepareUpdate&amp;cdCliente=1">Alterar o cliente 1</a></li>
	</ss:security>
</ul>
<form name="calendario" action="#">
<ss:calendar form="document.calendario" refDate="hoje" beginYear="2020" endYear="2030"/>
</form>
</ss:detail>
</body>
</html>
