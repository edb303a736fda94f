<!DOCTYPE html>
<html lang="ro">
<head>
    <meta charset="utf-8">
    <title>Fresca: administrare</title>
</head>
<body>
<h1>Administrare</h1>
<table border="1">
    <tr><th>Aspecte</th><td>${sintezaBaza.nrAspecte?c}</td></tr>
    <tr><th>Autori</th><td>${sintezaBaza.nrAutori?c}</td></tr>
    <tr><th>Lucrări</th><td>${sintezaBaza.nrLucrari?c}</td></tr>
    <tr><th>Fragmente</th><td>${sintezaBaza.nrFragmente?c}</td></tr>
    <tr><th>Maxime</th><td>${sintezaBaza.nrMaxime?c}</td></tr>
    <tr><th>Aspecte ale fragmentelor</th><td>${sintezaBaza.nrAspecteFragment?c}</td></tr>
    <tr><th>Aspecte ale maximelor</th><td>${sintezaBaza.nrAspecteMaxima?c}</td></tr>
</table>
<ul>
    <li><a href="/admin/aspecte/lista">Aspecte</a></li>
    <li><a href="/admin/autori/lista">Autori</a></li>
    <li><a href="/admin/autori/adaugare">Adăugare autor</a></li>
    <li><a href="/admin/word-import">Import din Word</a></li>
    <li><a href="/">Fresca</a></li>
</ul>
</body>
</html>
