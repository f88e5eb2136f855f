create table cliente (cd_cliente int primary key, nm_cliente varchar(60) not null, vl_salario decimal(10,2), dt_nascimento datetime);
create table contador (cd_cliente int);
insert into cliente values (1, 'Ana Souza', 1500.50, '1980-01-31');
insert into cliente values (2, 'Bruno Lima', 2300.00, '1975-05-25');
create table cliente_mediator (recno int not null, is_deleted char(1), cd_cliente varchar(6), nm_cliente varchar(60), dt_cadastro varchar(10), idx_codigo varchar(8), idx_data varchar(8), idx_nome varchar(70));
create table contador_mediator (cd_cliente int);
