/*
 * Sends mail through SSEmail to a GreenMail SMTP server, started once for the class on a free
 * port, and checks what arrives. It checks the headers and body, that each call uses the host it
 * is given, and that a bad address stops the whole send. The mailboxes are emptied before each
 * test because all tests share the server.
 */
package br.com.solbeno.sfc.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.net.ServerSocket;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.internet.AddressException;
import javax.mail.internet.MimeMessage;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

public class SSEmailTest {

	private static GreenMail smtp;

	@BeforeClass
	public static void iniciar() throws Exception {
		// Binding port 0 and closing it picks a free port for the SMTP server.
		ServerSocket livre = new ServerSocket(0);
		int porta = livre.getLocalPort();
		livre.close();
		smtp = new GreenMail(new ServerSetup(porta, "localhost", ServerSetup.PROTOCOL_SMTP));
		smtp.start();
		// sendEmail parte das propriedades do sistema: a porta do servidor de teste vem daqui.
		System.setProperty("mail.smtp.port", String.valueOf(porta));
	}

	@AfterClass
	public static void parar() {
		smtp.stop();
		// Clearing the port keeps later tests from sending to a stopped server.
		System.clearProperty("mail.smtp.port");
	}

	@Before
	public void setUp() throws Exception {
		smtp.purgeEmailFromAllMailboxes();
	}

	@Test
	public void mensagemChegaComAssuntoRemetenteDestinatariosETexto() throws Exception {
		SSEmail.sendEmail("localhost", "Teste SFC", "remetente@sfc.example",
				new String[] { "um@sfc.example", "dois@sfc.example" }, "Corpo da mensagem");

		MimeMessage[] recebidas = smtp.getReceivedMessages();
		// GreenMail stores one copy per recipient, so one message to two addresses counts as two.
		assertEquals(2, recebidas.length);
		MimeMessage m = recebidas[0];
		assertEquals("Teste SFC", m.getSubject());
		assertEquals("remetente@sfc.example", m.getFrom()[0].toString());
		assertEquals(2, m.getRecipients(Message.RecipientType.TO).length);
		assertEquals("dois@sfc.example", m.getRecipients(Message.RecipientType.TO)[1].toString());
		assertEquals("Corpo da mensagem", GreenMailUtil.getBody(m).trim());
	}

	@Test
	public void cadaEnvioUsaOSeuServidor() throws Exception {
		SSEmail.sendEmail("localhost", "Primeiro", "remetente@sfc.example", new String[] { "um@sfc.example" }, "x");
		try {
			// The reserved .invalid domain never resolves, so this send must fail. The count of
			// one below shows it did not reach the local server.
			SSEmail.sendEmail("servidor.invalid", "Segundo", "remetente@sfc.example", new String[] { "um@sfc.example" }, "x");
			fail();
		} catch (MessagingException e) {
		}
		assertEquals(1, smtp.getReceivedMessages().length);
	}

	@Test
	public void enderecoInvalidoNaoEnviaNada() throws Exception {
		try {
			// The malformed second address throws AddressException before anything is sent, so
			// even the valid first recipient gets nothing.
			SSEmail.sendEmail("localhost", "Teste", "remetente@sfc.example",
					new String[] { "um@sfc.example", "dois@@sfc" }, "x");
			fail();
		} catch (AddressException e) {
		}
		assertEquals(0, smtp.getReceivedMessages().length);
	}
}
