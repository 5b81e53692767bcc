CREATE TABLE banking_account (account_id INT, balance DEC (15,2), customer_ref INT )
