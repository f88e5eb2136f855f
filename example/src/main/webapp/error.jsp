<%@ page contentType="text/html; charset=UTF-8" %>
<html>
<head><title>Erro</title></head>
<body>
<h2>Erro</h2>
<pre><%= request.getAttribute("br.com.solbeno.sfc.error") == null ? "" : request.getAttribute("br.com.solbeno.sfc.error") %></pre>
<p><a href="login.do">menu</a></p>
</body>
</html>
