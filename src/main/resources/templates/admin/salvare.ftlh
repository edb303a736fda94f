<p id="stare"></p>
<script>
    // Posts what citesteDate() gives as JSON to url, then goes to dupa; a refusal shows its status.
    async function salveaza(url, citesteDate, dupa) {
        const stare = document.getElementById('stare');
        try {
            const raspuns = await fetch(url, {
                method: 'POST',
                headers: {'Content-Type': 'application/json'},
                body: JSON.stringify(await citesteDate())
            });
            if (raspuns.ok) {
                location.href = dupa;
                return;
            }
            stare.innerHTML = 'Salvarea a fost refuzată: ' + raspuns.status + '. <a href="/login">Autentificare</a>';
        } catch (eroare) {
            stare.textContent = eroare;
        }
    }
</script>
