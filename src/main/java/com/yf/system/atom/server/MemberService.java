/*
 * Runs a caller-built agent query through a connection from the shared Server and maps each row's
 * id and website into a Customeragent list, paging with OFFSET and an optional FETCH.
 */
package com.yf.system.atom.server;

import com.yf.system.base.customeragent.Customeragent;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class MemberService {
	private Server server;

	MemberService(Server server) {
		this.server=server;
	}

	/**
	 * 按条件查询代理, limit为-1时不分页
	 */
	public List<Customeragent> findAllCustomeragent(String where,String orderby,int limit,int offset) throws SQLException {
		// where and orderby are appended verbatim, so each needs a leading space or must be empty;
		// for example, limit -1 leaves only OFFSET ?, so the statement then has one parameter
		// instead of two.
		String sql="SELECT ID,C_WEBSITE FROM T_CUSTOMERAGENT"+where+orderby+" OFFSET ? ROWS"+(limit<0?"":" FETCH NEXT ? ROWS ONLY");
		List<Customeragent> list=new ArrayList<Customeragent>();
		try(Connection conn=server.getConnection();PreparedStatement ps=conn.prepareStatement(sql)){
			ps.setInt(1,offset);
			if(limit>=0){
				ps.setInt(2,limit);
			}
			ResultSet rs=ps.executeQuery();
			while(rs.next()){
				Customeragent agent=new Customeragent();
				agent.setId(rs.getLong("ID"));
				agent.setWebsite(rs.getString("C_WEBSITE"));
				list.add(agent);
			}
		}
		return list;
	}
}
