INSERT INTO county (name, cityname) VALUES
    ('Bács-Kiskun', 'Kecskemét'),
    ('Pest', 'Budapest');

INSERT INTO town_ship (name, cityname, county_id) VALUES
    ('Kecskeméti járás', 'Kecskemét', 1),
    ('Kiskunfélegyházi járás', 'Kiskunfélegyháza', 1),
    ('Gödöllői járás', 'Gödöllő', 2),
    ('Szentendrei járás', 'Szentendre', 2);

INSERT INTO town (name, township_id) VALUES
    ('Kecskemét', 1), ('Lajosmizse', 1), ('Kerekegyháza', 1), ('Ballószög', 1), ('Ágasegyháza', 1),
    ('Kiskunfélegyháza', 2), ('Gátér', 2), ('Bugac', 2), ('Tiszaalpár', 2),
    ('Gödöllő', 3), ('Isaszeg', 3), ('Pécel', 3), ('Kerepes', 3),
    ('Szentendre', 4), ('Pomáz', 4), ('Budakalász', 4), ('Leányfalu', 4);
