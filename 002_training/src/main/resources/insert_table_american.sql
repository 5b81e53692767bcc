INSERT INTO american (id, code1, code2, takeOffDate, toAirport, fromAirport, seatsAvailable, price, planeType, totalSeats) VALUES
(1, 'rree', '0001', '2016-01-20', 'LAX', 'MUA', 0, 541.00, 'Boeing 787', 200),
(2, 'eefd', '0002', '2016-01-25', 'SFO', 'MUA', 0, 200.00, 'Boeing 747', 345),
(3, 'ffee', '0003', '2016-01-20', 'LAX', 'MUA', 10, 300.00, 'Boeing 777', 300),
(4, 'eewe', '0004', '2016-01-25', 'CLE', 'MUA', 7, 199.99, 'Boeing 737', 150),
(5, 'rrff', '0005', '2016-01-20', 'PDX', 'MUA', 30, 283.00, 'Boeing 777', 300),
(6, 'eefd', '0006', '2016-01-25', 'SFO', 'MUA', 23, 456.00, 'Boeing 737', 150),
(7, 'eefd', '0007', '2016-01-20', 'CLE', 'MUA', 1, 950.00, 'Boeing 787', 200),
(8, 'eefd', '0008', '2016-02-01', 'SFO', 'MUA', 0, 1000.00, 'Boeing 777', 300),
(9, 'rree', '0009', '2016-02-01', 'PDX', 'MUA', 5, 659.00, 'Boeing 747', 345),
(10, 'eefd', '0010', '2016-02-14', 'LAX', 'MUA', 20, 354.00, 'Boeing 737', 150)
