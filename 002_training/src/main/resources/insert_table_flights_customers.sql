INSERT INTO flights_customers (firstName, lastName, email) VALUES
('Max', 'Mule', 'max@example.com'),
('Jane', 'Doe', 'jane@example.com'),
('John', 'Doe', 'john@example.com')
