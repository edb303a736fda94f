<!DOCTYPE html>
<html lang="ro">
<head>
    <meta charset="utf-8">
    <title>Fresca: autori</title>
</head>
<body>
<h1>Autori</h1>
<p><a href="/admin/">Administrare</a> | <a href="/admin/autori/adaugare">Adăugare autor</a></p>
<table border="1">
    <tr><th>Autor</th><th>Ani</th><th>Lucrări</th><th>Fragmente</th><th>Maxime</th><th></th></tr>
    <#list autori as autor>
    <tr>
        <td>${autor.prenume!} ${autor.nume!}</td>
        <td>${autor.nastere!}-${autor.deces!}</td>
        <td>${lucrari[autor.id?c]!0}</td>
        <td>${fragmente[autor.id?c]!0}</td>
        <td>${maxime[autor.id?c]!0}</td>
        <td>
            <a href="/admin/autori/${autor.id?c}/editare">Editare</a>
            <form method="post" action="/admin/autori/${autor.id?c}/stergere" style="display:inline" onsubmit="return confirm('Ștergeți autorul cu tot ce ține de el?')"><button>Ștergere</button></form>
        </td>
    </tr>
    </#list>
</table>
</body>
</html>
