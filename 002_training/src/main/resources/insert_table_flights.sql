INSERT INTO flights (airline, code, fromAirport, toAirport, takeOffDate, price) VALUES
('United', 'ER38sd', 'MUA', 'SFO', '2018-03-20', 400.00),
('Delta', 'A1B2C4', 'MUA', 'LAX', '2018-02-11', 793.00),
('American', 'ffee0003', 'MUA', 'LAX', '2016-01-20', 300.00)
