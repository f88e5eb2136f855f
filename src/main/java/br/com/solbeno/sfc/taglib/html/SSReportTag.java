/*
 * Streams a file from the server's file system straight into the HTTP response when the tag
 * starts, instead of producing HTML. The path comes from the file attribute, and the file is
 * copied in fixed-size chunks to the servlet output stream, bypassing the JSP writer. The tag body
 * is never evaluated, and release clears the path so the tag can be reused.
 */
package br.com.solbeno.sfc.taglib.html;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.servlet.ServletOutputStream;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.log4j.Logger;

public class SSReportTag extends TagSupport {


	/**
	 * Path handed to FileInputStream, so a relative path resolves against the JVM's working
	 * directory.
	 */
	private String file;
		public void setFile(String file) {
		this.file = file;
	}

	public String getFile() {
		return this.file;
	}

	private Logger logger = Logger.getLogger(this.getClass().getName());
	  

  	public int doStartTag() throws JspException {
		
  		logger.debug("Iniciando SSReportTag...");
  		// A missing path fails before anything is written to the response.
  		if(file == null){
  			logger.error("Nome do arquivo nao foi fornecido = null");
  			throw new NullPointerException("Nome do arquivo nao foi fornecido = null");
  		}
  		logger.debug("File: " + file);
  		
	    ServletResponse res = pageContext.getResponse();
	    
	    logger.debug("Fazendo cast SSReportTag...");
	    
    	// Only an HTTP response is written to; for any other response type the tag just logs and
    	// outputs nothing.
    	if(res instanceof HttpServletResponse){
    		
	    	ServletOutputStream os = null;
    		HttpServletResponse httpres = (HttpServletResponse)res;
    		
    		FileInputStream fileStream = null;
    		
    		try{ 
	    		os = httpres.getOutputStream();
	    		
		    	fileStream = new FileInputStream(file);
		    	
		        // Each read returns up to 4096 bytes, or -1 at end of file; only the bytes
		        // actually read are written.
		        byte[] buffer = new byte[4096];
		        int bytes;
		        
		        logger.debug("Iniciando while...");
		        
		        // Copy the file to the response
		        while ((bytes = fileStream.read(buffer)) != -1){
		              os.write(buffer, 0, bytes);
		        }
	    	
    		}catch(FileNotFoundException f){
    			logger.error("FileNotFoundException ",f);
   			 	throw new JspTagException("FileNotFoundException " + f.getMessage());
    		}
    		catch(IOException io){
		      logger.error("FileNotFoundException ",io);
		      throw new JspTagException("I/O Exception " + io.getMessage());
    		}finally{
		    	// The input file is closed whether the copy succeeded or failed; if opening
		    	// failed, fileStream is still null and close is skipped.
		    	try{
		    		if(fileStream != null)
		    			fileStream.close();
		    	}catch(IOException io){
		    		logger.error("FileNotFoundException ",io);
		            throw new JspTagException("I/O Exception fechando arquivo" + io.getMessage());
		        }
		        
		    } 
    	
	    }else{
	    	logger.debug("res n\u00e3o \u00e9 do tipo HttpServletResponse: cast n\u00e3o executado");
	    }
    	logger.debug("Saindo da SSReportTag...");
    	return (SKIP_BODY);
  }


  public void release() {
    super.release();
    file = null;
  }

}
