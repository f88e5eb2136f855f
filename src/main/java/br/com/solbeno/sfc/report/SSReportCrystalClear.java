/*
 * Builds a report file: it loads a .rpt template from path, passes in prompt values, binds data
 * from a ResultSet or a JDBC connection, runs the engine and writes every page into a randomly
 * named file under tempPath. The setters must be called before build. build clears params and
 * prompts in its finally block, so they apply to one build only. path and tempPath keep the
 * trailing separator that build adds to them. The caller gets back only the file name and must
 * join it with tempPath to find the file.
 */
package br.com.solbeno.sfc.report;

import br.com.solbeno.sfc.exception.SSError;
import br.com.solbeno.sfc.exception.SSException;

import com.inet.report.Engine;
import com.inet.report.ReportException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.rmi.server.UID;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Implementação dos relatórios com o método de interação com o runtime
 * */
public class SSReportCrystalClear implements SSReport {

	/**
	 * The logger is named after the runtime class, so subclasses log under their own names.
	 */
	private Logger logger = Logger.getLogger(this.getClass().getName());
	
	private String reportName;
	private String path;
        private String tempPath;
	/**
	 * Handed whole to the engine's setPrompts in build(String); build(String, ResultSet) does not
	 * use it.
	 */
	private Vector params;
	private Connection connection;
	private Map prompts;
	/**
	 * Set through setResultSet; when present, build(String) reads its data from here instead of
	 * from connection.
	 */
	private ResultSet rs;
	
	public SSReportCrystalClear() {
	}

	public void setReportName(String reportName) {
		this.reportName = reportName;
	}

	public String getReportName() {
		return this.reportName;
	}

	public void setPath(String path) {
		this.path = path;

	}

	public String getPath() {
		return this.path;
	}

        public void setTempPath(String path) {
                this.tempPath = path;

        }

        public String getTempPath() {
                return this.tempPath;
        }

	public void setPrompts(Map prompts) {
		this.prompts = prompts;
	}

	public void setParams(Vector params) {
		this.params = params;
	}

	public Vector getParams() {
		return this.params;
	}

	public void setConnection(Connection con) {
		this.connection = con;
	}

	public Connection getConnection() {
		return this.connection;
	}

	/**
	 * @see
	 * br.com.solbeno.sfc.report.SSReport#build()
	 */
	public String build() throws SSException {
		// Without an argument, the export type is PDF.
		return build(EXPORT_PDF);
	}
	
	public void setResultSet(ResultSet rs) {
		this.rs = rs;
	}

	/**
	 * The argument is both the engine's export format and the extension of the generated file.
	 */
	public String build(String fromType) throws SSException {

		String fileName = this.generateFileName(fromType);
		// Appends a separator when one is missing, so that joining the parts gives, for example,
		// tempPath "c:\temp" + "\" + "<uid>.pdf".
		if (!tempPath.endsWith(File.separator)) {
			tempPath = tempPath + File.separator;
		}
		if (!path.endsWith(File.separator)) {
			path = path + File.separator;
		}
		String completePath = tempPath + fileName;
                OutputStream out = null;

                Engine eng;
		try {
			eng = new Engine(fromType);
			logger.debug("Setando a path da query -> " + path
					+ reportName + ".qry");
                        logger.debug("Setando o path do RPT --> "
					+ "file:" + path + reportName
					+ ".rpt");
                        // The template is given as a file URL, for example path "c:\reports\" and
                        // name "vendas" give "file:c:\reports\vendas.rpt".
                        eng.setReportFile("file:" + path + reportName
					+ ".rpt");
                        if (this.params != null) {
                                eng.setPrompts(this.params);
                        }
                        if (this.prompts != null) {
				String pName;
				String pValue;
				String[] x;
				Iterator it = this.prompts.keySet().iterator();
				for (; it.hasNext();) {
					pName = (String) it.next();
					logger.debug("parametro= " + pName
							+ ", Classe = "
							+ this.prompts.get(pName).getClass().toString());
					pValue = this.prompts.get(pName).toString();
					// For array values, the shape of servlet parameter maps, only the first
					// element is sent; any other value is sent as its toString().
					if (this.prompts.get(pName) instanceof String[]) {
						x = (String[]) this.prompts.get(pName);
						logger.debug("x[0] = " + x[0]);
						eng.setPrompt(pName, x[0] );
					} else {
						logger.debug("pName = " + pName + "  "
								+ "pValue= " + pValue);
						eng.setPrompt(pName, pValue);
					}
				}
			}
                        logger.debug("setando conexao..");
						// A ResultSet given through setResultSet takes precedence, and the
						// connection is used only when none was set.
						if(this.rs !=null)
						{
						 eng.setData(this.rs, false); 
						}
						else
						{
                        eng.setConnection(this.connection);
						}
			logger.debug("executando..");
                        // The engine must run before getPageCount and getPageData return the
                        // rendered output.
                        eng.execute();

                        logger.debug("Pegando Stream...");
                        out = new FileOutputStream(completePath);
                        logger.debug("Pegando dados...");
			// Every page of the export is written to the file, in order.
			for (int pagina = 0; pagina < eng.getPageCount(); pagina++) {
				byte[] bs = eng.getPageData(pagina);
				out.write(bs);
			}
                        // Closing here and then setting out to null keeps the finally block from
                        // closing the stream a second time.
                        out.close();
                        eng = null;
                        out = null;
		
		} catch (ReportException e) {
			// Every checked failure, whether engine, URL, file, I/O or SQL, is wrapped under the
			// same error key, with the cause kept.
			throw new SSException(new SSError("sfc.error.Report.error", e));
		} catch (MalformedURLException e) {
			throw new SSException(new SSError("sfc.error.Report.error", e));
		} catch (FileNotFoundException e) {
			throw new SSException(new SSError("sfc.error.Report.error", e));
		} catch (IOException e) {
			throw new SSException(new SSError("sfc.error.Report.error", e));
		}catch (SQLException e){
			throw new SSException(new SSError("sfc.error.Report.error", e));
		} finally {
			// Clears the prompts whether the build succeeded or failed, so the next build does not
			// reuse them.
			this.params = null;
			this.prompts = null;
			try {
				if (out != null)
					out.close();
			} catch (IOException e) {
				logger.error("Erro ao fechar o arquivo do relatorio.", e);
			}
		}

		return fileName;
	}

	/**
	 * Generate a random file name.
	 */
	protected String generateFileName(String type) {
		// Builds "<unique id>.<type>"; replacing '-', '/' and ':' in the UID text keeps those
		// characters out of the file name.
		StringBuffer fileName = new StringBuffer();

		fileName.append(new UID().toString().replace('-', 'A').replace('/', 'B').replace(
				':', 'P'));
		fileName.append(".");
		fileName.append(type);

		return fileName.toString();
	}
	
	
	 /**
	  * Same steps as build(String), but the data always comes from the given ResultSet; the params
	  * vector and the connection are not passed to the engine.
	  */
	 public String build(String fromType,ResultSet rs) throws SSException {

		 String fileName = this.generateFileName(fromType);
			if (!tempPath.endsWith(File.separator)) {
				tempPath = tempPath + File.separator;
			}
			if (!path.endsWith(File.separator)) {
				path = path + File.separator;
			}
			String completePath = tempPath + fileName;
	                OutputStream out = null;

	                Engine eng;
					try {
						eng = new Engine(fromType);
	                        logger.debug("Setando o path do RPT --> "
									+ "file:" + path + reportName
									+ ".rpt");
	                        eng.setReportFile("file:" + path + reportName
									+ ".rpt");
	                      
	                        if (this.prompts != null) {
					String pName;
					String pValue;
					String[] x;
					Iterator it = this.prompts.keySet().iterator();
					for (; it.hasNext();) {
						pName = (String) it.next();
						logger.debug("parametro= " + pName
								+ ", Classe = "
								+ this.prompts.get(pName).getClass().toString());
						pValue = this.prompts.get(pName).toString();
						if (this.prompts.get(pName) instanceof String[]) {
							x = (String[]) this.prompts.get(pName);
							logger.debug("x[0] = " + x[0]);
							eng.setPrompt(pName, x[0] );
						} else {
							logger.debug("pName = " + pName + "  "
									+ "pValue= " + pValue);
							eng.setPrompt(pName, pValue);
						}
					}
				}
	                      
	                        // The false argument is passed through to the engine's setData as
	                        // given.
	                        eng.setData(rs, false);
				logger.debug("executando..");
	                        eng.execute();

	                        logger.debug("Pegando Stream...");
	                        out = new FileOutputStream(completePath);
	                        logger.debug("Pegando dados...");
				for (int pagina = 0; pagina < eng.getPageCount(); pagina++) {
					byte[] bs = eng.getPageData(pagina);
					out.write(bs);
				}
	                        out.close();
	                        eng = null;
	                        out = null;
			
			} catch (ReportException e) {
				throw new SSException(new SSError("sfc.error.Report.error", e));
			} catch (MalformedURLException e) {
				throw new SSException(new SSError("sfc.error.Report.error", e));
			} catch (FileNotFoundException e) {
				throw new SSException(new SSError("sfc.error.Report.error", e));
			} catch (IOException e) {
				throw new SSException(new SSError("sfc.error.Report.error", e));
			}catch (SQLException e){
				throw new SSException(new SSError("sfc.error.Report.error", e));
			} finally {
				this.params = null;
				this.prompts = null;
				try {
					if (out != null)
						out.close();
				} catch (IOException e) {
					logger.error("Erro ao fechar o arquivo do relatorio.", e);
				}
			}

			return fileName;
		}

}
