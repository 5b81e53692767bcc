CREATE TABLE banking_customer (customer_id INT,  firstName VARCHAR(120), lastName VARCHAR(120) )
