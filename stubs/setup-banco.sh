#!/usr/bin/env bash
# STAND-IN: prepara o banco substituto (PostgreSQL) do banco de estatística do tribunal: inicia o
# PostgreSQL se não estiver rodando, (re)cria o usuário e o banco que config/configuracao.properties
# nomeia, exige senha nas conexões TCP a esse banco e carrega stubs/egestao.sql.
set -euo pipefail
cd "$(dirname "$0")/.."

if ! pg_isready -q; then
  pg_ctlcluster --skip-systemctl-redirect "$(ls /etc/postgresql | head -n 1)" main start
  for _ in $(seq 30); do pg_isready -q && break; sleep 1; done
fi

# Como no banco de produção, a conexão do programa pede senha (a tela de configuração a testa).
hba=$(runuser -u postgres -- psql -tAc 'show hba_file')
if ! grep -q '^host egestao egestao' "$hba"; then
  sed -i '1i host egestao egestao 127.0.0.1/32 scram-sha-256\nhost egestao egestao ::1/128 scram-sha-256' "$hba"
  runuser -u postgres -- psql -qc 'select pg_reload_conf()' > /dev/null
fi

export PGOPTIONS='-c client_min_messages=warning'
runuser -u postgres -- psql -q -v ON_ERROR_STOP=1 <<'SQL'
DROP DATABASE IF EXISTS egestao WITH (FORCE);
DROP ROLE IF EXISTS egestao;
CREATE ROLE egestao LOGIN PASSWORD 'egestao';
CREATE DATABASE egestao OWNER egestao ENCODING 'UTF8' TEMPLATE template0;
SQL
{ echo 'SET ROLE egestao;'; cat stubs/egestao.sql; } |
  PGCLIENTENCODING=UTF8 runuser -u postgres -- psql -q -v ON_ERROR_STOP=1 -d egestao > /dev/null
echo "banco substituto egestao pronto"
