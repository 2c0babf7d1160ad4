/*
 * Process-wide holder that reads the JDBC url from db.properties, runs schema.sql when its single
 * instance is built, and hands out new connections plus the two services that query through them.
 */
package com.yf.system.atom.server;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

public class Server {
	private static Server server;
	private String url;
	/**
	 * These are initialized before the constructor body runs, so the services receive this before
	 * url is loaded.
	 */
	private MemberService memberService=new MemberService(this);
	private AirService airService=new AirService(this);

	public static synchronized Server getInstance() throws IOException, SQLException {
		if(server==null){
			server=new Server();
		}
		return server;
	}

	//数据库配置见db.properties, 首次打开时建表
	private Server() throws IOException, SQLException {
		Properties props=new Properties();
		try(InputStream in=Server.class.getResourceAsStream("/db.properties")){
			props.load(in);
		}
		url=props.getProperty("url");
		try(Connection conn=getConnection()){
			conn.createStatement().execute("RUNSCRIPT FROM 'classpath:schema.sql'");
		}
	}

	/**
	 * Opens a new connection on each call, and callers must close it.
	 */
	public Connection getConnection() throws SQLException {
		return DriverManager.getConnection(url);
	}

	public MemberService getMemberService() {
		return memberService;
	}

	public AirService getAirService() {
		return airService;
	}
}
