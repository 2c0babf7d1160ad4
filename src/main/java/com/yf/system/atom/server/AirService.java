/*
 * Looks up one order row by primary key through a connection from the shared Server and maps its
 * id and buying agent id into an Orderinfo, or returns null when no row matches.
 */
package com.yf.system.atom.server;

import com.yf.system.base.orderinfo.Orderinfo;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class AirService {
	private Server server;

	AirService(Server server) {
		this.server=server;
	}

	/**
	 * 按编号查找订单, 没有时返回null
	 */
	public Orderinfo findOrderinfo(long id) throws SQLException {
		try(Connection conn=server.getConnection();PreparedStatement ps=conn.prepareStatement("SELECT ID,C_BUYAGENTID FROM T_ORDERINFO WHERE ID=?")){
			ps.setLong(1,id);
			ResultSet rs=ps.executeQuery();
			if(!rs.next()){
				return null;
			}
			Orderinfo orderinfo=new Orderinfo();
			orderinfo.setId(rs.getLong("ID"));
			// Reading the value as a Long keeps a SQL NULL as null rather than 0.
			orderinfo.setBuyagentid(rs.getObject("C_BUYAGENTID",Long.class));
			return orderinfo;
		}
	}
}
