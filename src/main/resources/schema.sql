CREATE TABLE IF NOT EXISTS aspecte (
    id INT AUTO_INCREMENT PRIMARY KEY,
    cod VARCHAR(100),
    nume VARCHAR(255),
    descriere_scurta TEXT,
    descriere_lunga TEXT
);

CREATE TABLE IF NOT EXISTS autori (
    id INT AUTO_INCREMENT PRIMARY KEY,
    nume VARCHAR(255),
    prenume VARCHAR(255),
    nastere VARCHAR(255),
    deces VARCHAR(255),
    poza TEXT,
    biografie_explicativa TEXT
);

CREATE TABLE IF NOT EXISTS lucrari (
    id INT AUTO_INCREMENT PRIMARY KEY,
    id_autor INT NOT NULL REFERENCES autori (id),
    titlu TEXT,
    publicatie TEXT,
    data VARCHAR(255),
    sursa TEXT
);

CREATE TABLE IF NOT EXISTS fragmente (
    id INT AUTO_INCREMENT PRIMARY KEY,
    id_lucrare INT NOT NULL REFERENCES lucrari (id),
    continut TEXT,
    continut_detaliat TEXT
);

CREATE TABLE IF NOT EXISTS maxime (
    id INT AUTO_INCREMENT PRIMARY KEY,
    id_fragment INT NOT NULL REFERENCES fragmente (id),
    continut TEXT
);

CREATE TABLE IF NOT EXISTS aspecte_fragmente (
    id_fragment INT NOT NULL REFERENCES fragmente (id),
    id_aspect INT NOT NULL REFERENCES aspecte (id) ON DELETE CASCADE,
    PRIMARY KEY (id_fragment, id_aspect)
);

CREATE TABLE IF NOT EXISTS aspecte_maxime (
    id_maxima INT NOT NULL REFERENCES maxime (id),
    id_aspect INT NOT NULL REFERENCES aspecte (id) ON DELETE CASCADE,
    PRIMARY KEY (id_maxima, id_aspect)
);
