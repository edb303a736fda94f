<!DOCTYPE html>
<html lang="ro">
<head>
    <meta charset="utf-8">
    <title>Fresca</title>
    <style>.badge { margin-left: 0.5em; color: gray; }</style>
</head>
<body>
<h1>Fresca</h1>
<p><a href="/admin/">Administrare</a></p>
<table id="fresca" border="1">
    <thead>
    <tr>
        <th>Autor</th>
        <#list aspecte as aspect>
        <th title="${aspect.descriereScurta!}">${aspect.nume!}</th>
        </#list>
    </tr>
    </thead>
    <tbody>
${frescaRowsPreRenderedMarkup?no_esc}
    </tbody>
</table>
<div id="fragmente"></div>
<script>
    const aspecte = ${aspecteJSExpression?no_esc};

    function adauga(parinte, eticheta, text) {
        const element = document.createElement(eticheta);
        element.textContent = text;
        parinte.appendChild(element);
    }

    // A marked cell shows the author's fragments on the cell's aspect, under the titles of their works.
    document.querySelector('#fresca tbody').addEventListener('click', async eveniment => {
        const celula = eveniment.target.closest('td');
        if (!celula || celula.dataset.column === '0' || celula.textContent === '') {
            return;
        }
        const rand = celula.parentElement;
        const idAutor = rand.dataset.authorId;
        const aspect = aspecte[celula.dataset.column - 1];
        const l2 = (await (await fetch('/autor/' + idAutor + '/l2')).json())[idAutor];
        const fragmente = document.getElementById('fragmente');
        fragmente.replaceChildren();
        adauga(fragmente, 'h2', rand.cells[0].firstChild.textContent + ': ' + aspect.nume);
        for (const [idLucrare, idFragmente] of Object.entries(l2.situatieFragmente[aspect.id] || {})) {
            adauga(fragmente, 'h3', l2.lucrari[idLucrare].titlu);
            for (const idFragment of idFragmente) {
                adauga(fragmente, 'p', l2.fragmente[idFragment].continut);
            }
        }
    });
</script>
</body>
</html>
