-- Tabela do substituto SegurancaCtl (stubs/): cada linha concede a um usuário uma ação de uma interface.
create table permissao (id_usuario int not null, ds_interface varchar(100) not null, ds_acao varchar(30) not null);
