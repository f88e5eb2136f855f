-- Banco do exemplo (H2 em memória, modo SQL Server), rodado a cada conexão pelo INIT da URL: as
-- tabelas só são criadas e preenchidas quando ainda não existem ou estão vazias.
create table if not exists cliente (cd_cliente int primary key, nm_cliente varchar(60) not null,
	vl_salario decimal(10,2) check (vl_salario >= 0), fl_ativo char(1));
insert into cliente select * from (values (1, 'Ana Souza', 1500.50, 'S'), (2, 'Bruno Lima', 2300.00, 'N'),
	(3, 'Carla Dias', 1800.00, 'S')) where not exists (select 1 from cliente);

-- Tabela do SegurancaCtl de stubs/ (como em stubs/br/com/solbeno/seguranca/business/permissao.sql).
-- O usuário 1 (o do login de desenvolvimento) pode tudo em /cliente.do, menos delete, que só o
-- usuário 2 tem: a exclusão mostra a página de acesso negado.
create table if not exists permissao (id_usuario int not null, ds_interface varchar(100) not null, ds_acao varchar(30) not null);
insert into permissao select * from (values (1, '/cliente.do', 'start'), (1, '/cliente.do', 'search'),
	(1, '/cliente.do', 'prepareInsert'), (1, '/cliente.do', 'insert'), (1, '/cliente.do', 'prepareUpdate'),
	(1, '/cliente.do', 'update'), (2, '/cliente.do', 'delete'), (1, '/relatorio.do', 'start'),
	(1, '/tabela.do', 'start')) where not exists (select 1 from permissao);
