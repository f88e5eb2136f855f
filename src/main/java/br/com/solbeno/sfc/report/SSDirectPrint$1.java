package br.com.solbeno.sfc.report;
