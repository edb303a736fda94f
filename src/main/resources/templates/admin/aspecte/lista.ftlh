<!DOCTYPE html>
<html lang="ro">
<head>
    <meta charset="utf-8">
    <title>Fresca: aspecte</title>
</head>
<body>
<h1>Aspecte</h1>
<p><a href="/admin/">Administrare</a></p>
<table border="1">
    <tr><th>Cod</th><th>Nume</th><th>Descriere scurtă</th></tr>
    <#list aspecte as aspect>
    <tr><td>${aspect.cod!}</td><td>${aspect.nume!}</td><td>${aspect.descriereScurta!}</td></tr>
    </#list>
</table>
<p>Lista întreagă; un aspect nou are un id negativ, un aspect scos din listă se șterge.</p>
<textarea id="aspecte" rows="25" cols="100"></textarea>
<p><button onclick="salveaza('/save/aspecte', () => JSON.parse(document.getElementById('aspecte').value), location.href)">Salvare</button></p>
<#include "../salvare.ftlh">
<script>
    fetch('/aspecte').then(raspuns => raspuns.json()).then(aspecte =>
        document.getElementById('aspecte').value = JSON.stringify(aspecte, null, 2));
</script>
</body>
</html>
