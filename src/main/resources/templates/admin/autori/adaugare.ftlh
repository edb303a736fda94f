<!DOCTYPE html>
<html lang="ro">
<head>
    <meta charset="utf-8">
    <title>Fresca: adăugare autor</title>
</head>
<body>
<h1>Adăugare autor</h1>
<p><a href="/admin/autori/lista">Autori</a></p>
<form id="autor" onsubmit="event.preventDefault(); salveaza('/save/autori', autorNou, '/admin/autori/lista')">
    <p><label>Nume <input name="nume"></label></p>
    <p><label>Prenume <input name="prenume"></label></p>
    <p><label>Naștere <input name="nastere"></label></p>
    <p><label>Deces <input name="deces"></label></p>
    <p><label>Poză <input name="poza"></label></p>
    <p><label>Biografie explicativă<br><textarea name="biografieExplicativa" rows="10" cols="80"></textarea></label></p>
    <p><button>Salvare</button></p>
</form>
<#include "../salvare.ftlh">
<script>
    function autorNou() {
        const f = document.getElementById('autor');
        return [{
            id: -1, nume: f.nume.value, prenume: f.prenume.value, nastere: f.nastere.value, deces: f.deces.value,
            poza: f.poza.value, biografieExplicativa: f.biografieExplicativa.value, lucrari: []
        }];
    }
</script>
</body>
</html>
