-- Stands in for the company's server: the "dados" database it sends to the app (only what the app reads) and a small seed.
-- The server runs this into a new SQLite file for each download, then nets mercadoria.estoque and vendedor.verba of the orders it accepted.
PRAGMA user_version = 0;
PRAGMA journal_mode = DELETE;

CREATE TABLE cliente (codigo INTEGER PRIMARY KEY, nome TEXT, endereco TEXT, bairro TEXT, cep TEXT, cidade TEXT, estado TEXT,
  telefone TEXT, formaPagamento TEXT, inscricaoEstadual TEXT, nomeFantasia TEXT, observacao TEXT,
  classificacaoFiscal TEXT NOT NULL DEFAULT '', contato TEXT, cpfcnpj TEXT, status INTEGER, dataUltimaCompra TEXT,
  valorUltimaCompra REAL, dataMaiorCompra TEXT, valorMaiorCompra REAL, promocoes TEXT, saldoCredito REAL, tipoPessoa TEXT,
  pontoDeReferencia TEXT, tipoVendaPadrao TEXT, bloqueioTipoVenda TEXT NOT NULL DEFAULT '', limiteCredito REAL, email TEXT,
  grupoComissao INTEGER, problemasFincaneiros INTEGER);
CREATE TABLE clienteCondicao (codigoCliente INTEGER, codigoCondicao INTEGER);
CREATE TABLE condicaoDeVenda (codigo INTEGER PRIMARY KEY, descricao TEXT, acrescimoGeral REAL, descontoGeral REAL,
  valorMinimo REAL, promocoes TEXT, grupoComissao INTEGER);
CREATE TABLE mercadoria (codigo INTEGER PRIMARY KEY, descricao TEXT, peso TEXT NOT NULL DEFAULT 'N', fornecedor INTEGER,
  grupo TEXT, unidadeFisica TEXT, fracao REAL, estoque REAL, caixaFechada INTEGER, multiploDeVenda REAL, precoDeVenda REAL,
  ultimaEntrada TEXT, descontoMaximo REAL, acrescimoMaximo REAL, desc_var_prc REAL, promocoes TEXT, referencia TEXT,
  vendaNegativa TEXT, grupoIcms TEXT, familia INTEGER, grupoComissao INTEGER, codigoDeBarrasEmbalagem TEXT,
  codigoDeBarrasUnidade TEXT);
CREATE TABLE gruposComissao (grupoCodincaoDeVenda INTEGER, grupoCliente INTEGER, grupoMercadoria INTEGER, comissao REAL);
CREATE TABLE aliquotaIcms (ufDestino TEXT, classificacaoFiscal TEXT, grupoIcms TEXT, aliquotaIcmsRetencao REAL,
  margemValorAgregado REAL, aliquotaIcmsNormal REAL, reducaoAliquotaIcmsNormal REAL, reducaoAliquotaIcmsRetencao REAL,
  acrescPreco REAL);
CREATE TABLE grupoMercadoria (codigoGrupoMercadoria TEXT, descricao TEXT);
CREATE TABLE fornecedor (codigo INTEGER PRIMARY KEY, nome TEXT);
CREATE TABLE promocao (codigo INTEGER PRIMARY KEY, nome TEXT, dataFinal TEXT, variacoesCondicaoDeVenda TEXT NOT NULL DEFAULT 'N',
  todasCondicoesDeVenda TEXT, todosClientes TEXT, valorMinimoPedido REAL, unidadesMinimasPedido REAL,
  tipoPromocao TEXT NOT NULL DEFAULT 'DS', familia TEXT NOT NULL DEFAULT 'N');
CREATE TABLE promocaoItem (codigoPromocao INTEGER, codigoMercadoria INTEGER, quantidadeMaxima REAL, quantidadeMinima REAL,
  limiteFaixa1 REAL, limiteFaixa2 REAL, limiteFaixa3 REAL, limiteFaixa4 REAL, limiteFaixa5 REAL,
  descontoFaixa1 REAL, descontoFaixa2 REAL, descontoFaixa3 REAL, descontoFaixa4 REAL, descontoFaixa5 REAL,
  precoFaixa1 REAL, precoFaixa2 REAL, precoFaixa3 REAL, precoFaixa4 REAL, precoFaixa5 REAL);
CREATE TABLE titulo (numero TEXT, descricao TEXT, tipoTitulo INTEGER, codigoCliente INTEGER, nomeCliente TEXT,
  valorFatura REAL, valorTitulo REAL, emissao TEXT, vencimento TEXT);
CREATE TABLE retorno (numeroPedido INTEGER, dataPedido TEXT, nomeCliente TEXT, codigoCliente INTEGER, valorAtendido REAL,
  situacaoPedido TEXT, faltas INTEGER, devolucoes INTEGER);
CREATE TABLE devolucao (codigoDevolucao INTEGER, codigoCliente INTEGER, codigoPedido INTEGER, dataDevolucao TEXT,
  valorDevolucao REAL);
CREATE TABLE devolucaoItem (codigoDevolucao INTEGER, codigoMercadoria INTEGER, valorDevolucao REAL, quantidadeDevolvida REAL);
CREATE TABLE falta (codigo INTEGER, dataPedido TEXT, codigoCliente INTEGER, codigoPedido INTEGER);
CREATE TABLE faltaItens (codigoFalta INTEGER, codigoMercadoria INTEGER, nome TEXT, quantidadePedida REAL,
  quantidadeNaoAtendida REAL, precoVenda REAL, motivo INTEGER);
CREATE TABLE metas (dataInicial TEXT, dataFinal TEXT, valorMeta REAL, valorAtingido REAL, percentualAtingido REAL,
  metaCliente REAL, clientesAtendidos REAL, percentualAtingidoCliente REAL);
CREATE TABLE metasFornecedor (fornecedor TEXT, dataInicial TEXT, dataFinal TEXT, valorMeta REAL, valorAtingido REAL,
  percentualAtingido REAL, metaCliente REAL, clientesAtendidos REAL, percentualAtingidoCliente REAL);
CREATE TABLE vendedor (verba REAL, verbaInicial REAL, mensagem TEXT);

INSERT INTO fornecedor VALUES (1, 'Laticínios Serra Azul'), (2, 'Moinho Bom Grão');
INSERT INTO grupoMercadoria VALUES ('LAT', 'Laticínios'), ('MAS', 'Massas e farinhas'), ('BEB', 'Bebidas');
INSERT INTO gruposComissao VALUES (1, 1, 1, 3.0), (1, 1, 2, 2.5), (2, 1, 1, 2.0), (0, 0, 1, 1.0);
INSERT INTO aliquotaIcms VALUES ('SP', 'CO', 'T18', 0, 0, 18, 0, 0, 5.0), ('SP', 'RE', 'T18', 18, 30, 18, 0, 0, 0),
  ('SP', 'RE', 'T12', 12, 25, 12, 0, 0, 0), ('MG', 'RE', 'T18', 18, 35, 18, 10, 0, 0);

INSERT INTO mercadoria VALUES
 (10, 'Leite integral 1L cx 12', 'N', 1, 'LAT', 'CX', 12, 120, 1, 1, 54.00, date('now', '-3 days'), 10, 20, 5, '1', 'LT-001', 'N', 'T18', 1, 1, '17891000100103', '7891000100103'),
 (11, 'Queijo mussarela kg', 'S', 1, 'LAT', 'KG', 1, 35.5, 0, 1, 32.90, date('now', '-40 days'), 5, 10, 5, '', 'QJ-011', 'N', 'T18', 1, 1, NULL, '7891000100110'),
 (20, 'Farinha de trigo 5kg', 'N', 2, 'MAS', 'FD', 1, 80, 0, 1, 18.50, date('now', '-1 days'), 8, 15, 0, '2', 'FT-020', 'N', 'T12', 2, 2, NULL, '7892000200204'),
 (21, 'Macarrão espaguete 500g cx 20', 'N', 2, 'MAS', 'CX', 20, 0, 1, 2, 48.00, date('now', '-90 days'), 5, 10, 0, '', 'MC-021', 'S', 'T12', 2, 2, '17892000200211', '7892000200211'),
 (30, 'Água mineral 500ml fardo 12', 'N', 2, 'BEB', 'FD', 12, 0, 1, 1, 15.00, date('now', '-120 days'), 5, 10, 0, '', 'AG-030', 'N', 'T18', 3, 2, NULL, '7893000300302');

INSERT INTO condicaoDeVenda VALUES (1, 'AVISTA', 0, 2, 0, '1,2', 1), (2, 'BOLETO 28 DIAS', 1.5, 0, 100, '1', 1),
  (3, 'NP 30/60 DIAS', 3, 0, 200, '', 2), (4, 'BONIFICACAO', 0, 0, 0, '', 0);

INSERT INTO promocao VALUES (1, 'Semana do leite', date('now', '+30 days'), 'N', 'N', 'S', 0, 0, 'DS', 'N'),
  (2, 'Farinha preço de atacado', date('now', '+15 days'), 'N', 'N', 'N', 100, 2, 'PF', 'N');
INSERT INTO promocaoItem VALUES (1, 10, 200, 5, 10, 20, 50, 100, 200, 2, 3, 5, 7, 8, 0, 0, 0, 0, 0),
  (2, 20, 50, 2, 4, 9, 19, 29, 50, 0, 0, 0, 0, 0, 18.00, 17.50, 17.00, 16.50, 16.00);

INSERT INTO cliente VALUES
 (1, 'Mercado Central Ltda', 'Rua das Flores, 100', 'Centro', '01001-000', 'São Paulo', 'SP', '(11) 3333-1000', 'DN,BO,CT',
  '110.042.490.114', 'Mercado Central', 'Entrega pela manhã', 'RE', 'Carlos', '12.345.678/0001-90', 1, date('now', '-10 days'),
  850.00, date('now', '-70 days'), 2300.00, '1,2', 4200.00, 'J', 'Em frente à praça', 'N', 'C', 5000.00,
  'compras@mercadocentral.example', 1, 0),
 (2, 'Padaria Estrela Ltda', 'Av. Brasil, 250', 'Vila Nova', '13010-100', 'Campinas', 'SP', '(19) 3222-2500', 'DN', '244.155.820.111',
  'Padaria Estrela', 'Títulos em atraso', 'RE', 'Rosa', '23.456.789/0001-01', 1, date('now', '-45 days'), 320.00,
  date('now', '-200 days'), 980.00, '', 0, 'J', NULL, 'N', '', 1500.00, 'financeiro@padariaestrela.example', 1, 1),
 (3, 'Ana Souza', 'Rua Ipê, 12', 'Jardim América', '13020-200', 'Campinas', 'SP', '(19) 99876-5432', 'DN,CT', NULL, NULL, NULL,
  'CO', 'Ana', '123.456.789-09', 1, NULL, 0, NULL, 0, '1', 0, 'F', 'Casa azul', 'N', '', 300.00, 'ana.souza', 1, 0),
 (4, 'Empório Minas Ltda', 'Rua da Bahia, 900', 'Funcionários', '30160-011', 'Belo Horizonte', 'MG', '(31) 3555-9000', 'BO,NP',
  '062.307.904.0081', 'Empório Minas', NULL, 'RE', 'Paulo', '34.567.890/0001-12', 1, date('now', '-20 days'), 1500.00,
  date('now', '-20 days'), 1500.00, '2', 800.00, 'J', NULL, 'P', 'C', 3000.00, 'pedidos@emporiominas.example', 1, 0);
INSERT INTO clienteCondicao VALUES (1, 1), (1, 2), (1, 3), (2, 1), (3, 1), (3, 4), (4, 2), (4, 3);

INSERT INTO titulo VALUES
 ('NF1201-1', 'Duplicata NF 1201', 1, 2, 'Padaria Estrela Ltda', 640.00, 320.00, date('now', '-75 days'), date('now', '-45 days')),
 ('NF1201-2', 'Duplicata NF 1201', 1, 2, 'Padaria Estrela Ltda', 640.00, 320.00, date('now', '-75 days'), date('now', '-15 days')),
 ('NF1340-1', 'Boleto NF 1340', 2, 2, 'Padaria Estrela Ltda', 410.00, 410.00, date('now', '-5 days'), date('now', '+25 days')),
 ('NF1355-1', 'Boleto NF 1355', 2, 1, 'Mercado Central Ltda', 850.00, 850.00, date('now', '-10 days'), date('now', '+18 days'));

INSERT INTO retorno VALUES (5001, date('now', '-12 days'), 'Mercado Central Ltda', 1, 830.50, 'Faturado', 1, 1),
  (5002, date('now', '-6 days'), 'Empório Minas Ltda', 4, 1500.00, 'Faturado', 0, 0),
  (5003, date('now', '-2 days'), 'Padaria Estrela Ltda', 2, 0, 'Bloqueado: títulos em atraso', 0, 0);
INSERT INTO devolucao VALUES (1, 1, 5001, date('now', '-8 days'), 54.00);
INSERT INTO devolucaoItem VALUES (1, 10, 54.00, 1);
INSERT INTO falta VALUES (1, date('now', '-12 days'), 1, 5001);
INSERT INTO faltaItens VALUES (1, 21, 'Macarrão espaguete 500g cx 20', 5, 2, 48.00, 1);

INSERT INTO metas VALUES (date('now', 'start of month'), date('now', 'start of month', '+1 month', '-1 day'),
  50000, 21500, 43.0, 40, 18, 45.0);
INSERT INTO metasFornecedor VALUES
 ('Laticínios Serra Azul', date('now', 'start of month'), date('now', 'start of month', '+1 month', '-1 day'), 20000, 9000, 45.0, 15, 7, 46.7),
 ('Moinho Bom Grão', date('now', 'start of month'), date('now', 'start of month', '+1 month', '-1 day'), 15000, 4500, 30.0, 12, 4, 33.3);
INSERT INTO vendedor VALUES (500.00, 500.00, 'Meta do mês: R$ 50.000,00. Boas vendas!');
