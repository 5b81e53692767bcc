INSERT INTO flights_transactions (customerID, flightID, amount) VALUES
(1, 1, 400.00),
(2, 2, 793.00),
(3, 3, 300.00)
