<%@ page contentType="text/html; charset=UTF-8" %>
<html>
<head><title>Acesso negado</title></head>
<body>
<h2>Acesso negado</h2>
<p>O usu&aacute;rio n&atilde;o tem permiss&atilde;o para esta a&ccedil;&atilde;o.</p>
<p><a href="login.do">menu</a></p>
</body>
</html>
