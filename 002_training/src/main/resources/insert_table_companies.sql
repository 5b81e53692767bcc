INSERT INTO companies (name, country) VALUES
('United', 'USA'),
('Delta', 'USA'),
('American', 'USA')
