<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://www.solbeno.com.br/sfc/tags" prefix="ss" %>
<html>
<head><title>Tabela de sal&aacute;rios</title></head>
<body>
<table width="100%">
<ss:header name="Tabela de sal&aacute;rios" appName="SFC - exemplo" pathLogo="images/logo.gif" corporation="Solbeno" time="yes"/>
</table>
<ss:row width="100%">
	<ss:column title="C&oacute;digo" width="20%"/>
	<ss:column title="Nome" width="50%" align="left"/>
	<ss:column title="Sal&aacute;rio" width="30%" align="right" footer="sum" format="#,##0.00"/>
</ss:row>
<ss:body name="clientes" border="yes"/>
<table width="100%">
<ss:footerValue column="2" description="Total: " format="#,##0.00" align="right"/>
</table>
<ss:footer description="Fim da tabela"/>
<p><a href="login.do">menu</a></p>
</body>
</html>
