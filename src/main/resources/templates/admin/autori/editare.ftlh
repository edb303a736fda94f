<!DOCTYPE html>
<html lang="ro">
<head>
    <meta charset="utf-8">
    <title>Fresca: editare autor</title>
</head>
<body>
<h1>Editare autor</h1>
<p><a href="/admin/autori/lista">Autori</a></p>
<p>Un element nou (lucrare, fragment, maximă) are un id negativ; unul scos din listă se șterge.</p>
<textarea id="autor" rows="40" cols="120"></textarea>
<p><button onclick="salveaza('/save/autori', () => [JSON.parse(document.getElementById('autor').value)], '/admin/autori/lista')">Salvare</button></p>
<#include "../salvare.ftlh">
<script>
    fetch('/autor/${idAutor?c}?deep=true').then(raspuns => raspuns.json()).then(autor =>
        document.getElementById('autor').value = JSON.stringify(autor, null, 2));
</script>
</body>
</html>
