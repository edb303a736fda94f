<!DOCTYPE html>
<html lang="ro">
<head>
    <meta charset="utf-8">
    <title>Fresca: import din Word</title>
</head>
<body>
<h1>Import din Word</h1>
<p><a href="/admin/">Administrare</a></p>
<p>Textul documentului devine o lucrare nouă a autorului; fiecare paragraf care nu e gol devine un fragment.</p>
<form id="lucrare" onsubmit="event.preventDefault(); salveaza('/save/autori', autorCuLucrare, '/admin/autori/lista')">
    <p><label>Id autor <input name="idAutor" type="number" required></label></p>
    <p><label>Titlu <input name="titlu"></label></p>
    <p><label>Publicație <input name="publicatie"></label></p>
    <p><label>Data <input name="data"></label></p>
    <p><label>Sursa <input name="sursa"></label></p>
    <p><label>Text<br><textarea name="text" rows="25" cols="100"></textarea></label></p>
    <p><button>Import</button></p>
</form>
<#include "salvare.ftlh">
<script>
    async function autorCuLucrare() {
        const f = document.getElementById('lucrare');
        const raspuns = await fetch('/autor/' + f.idAutor.value + '?deep=true');
        if (!raspuns.ok) {
            throw new Error('Autorul ' + f.idAutor.value + ' nu a fost găsit: ' + raspuns.status);
        }
        const autor = await raspuns.json();
        autor.lucrari.push({
            id: -1, titlu: f.titlu.value, publicatie: f.publicatie.value, data: f.data.value, sursa: f.sursa.value,
            fragmente: f.text.value.split(/\r?\n/).map(paragraf => paragraf.trim()).filter(paragraf => paragraf)
                .map(paragraf => ({id: -1, continut: paragraf, aspecte: [], maxime: []}))
        });
        return [autor];
    }
</script>
</body>
</html>
