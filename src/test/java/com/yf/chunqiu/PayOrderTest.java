/*
 * Exercises PayOrder against the real database: rows seeds agents and orders once, call drives
 * doPost with mocked servlet objects and returns the page body or redirect target, payJob walks
 * through the accepted case and each rejected case, and the remaining tests check three helper
 * conversions.
 */
package com.yf.chunqiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.yf.system.atom.server.Server;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Connection;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.BeforeClass;
import org.junit.Test;

public class PayOrderTest {

	/**
	 * Getting the Server instance runs schema.sql first, so the tables exist before these inserts;
	 * agent 1 binds two IPs, agent 2 has 0 in its third column, agent 3 binds an empty string,
	 * agent 4 binds NULL, and order 101 belongs to agent 4.
	 */
	@BeforeClass
	public static void rows() throws Exception {
		try(Connection conn=Server.getInstance().getConnection()){
			conn.createStatement().execute("INSERT INTO T_CUSTOMERAGENT VALUES(1,'A1',1,'10.0.0.1,10.0.0.20'),(2,'A2',0,'10.0.0.1'),(3,'A3',1,''),(4,'CX10528',1,NULL);"
					+"INSERT INTO T_ORDERINFO VALUES(100,1),(101,4)");
		}
	}

	private String call(String agentCode,String orderId,String forwardedFor,String ip) throws Exception {
		HttpServletRequest request=mock(HttpServletRequest.class);
		HttpServletResponse response=mock(HttpServletResponse.class);
		when(request.getParameter("AgentCode")).thenReturn(agentCode);
		when(request.getParameter("OrderID")).thenReturn(orderId);
		when(request.getHeader("x-forwarded-for")).thenReturn(forwardedFor);
		when(request.getRemoteAddr()).thenReturn(ip);
		StringWriter body=new StringWriter();
		when(response.getWriter()).thenReturn(new PrintWriter(body));
		// Redirects are written into the same buffer with a redirect: prefix, so one returned
		// string covers both outcomes.
		doAnswer(a->{body.write("redirect:"+a.getArgument(0));return null;}).when(response).sendRedirect(anyString());
		new PayOrder().doPost(request,response);
		return body.toString();
	}

	@Test
	public void payJob() throws Exception {
		String pay="redirect:http://www.pay-portal.example/interface/Alipayfen?helpername=Airpayhelper&orderid=";
		assertEquals(pay+"100",call("A1","100",null,"10.0.0.20"));
		assertEquals(pay+"100",call("A1","100","10.0.0.1","10.0.0.7"));
		assertEquals(pay+"101",call("CX10528","101",null,"10.9.9.9"));
		assertTrue(call(null,"100",null,"10.0.0.1").contains("<ErrInfo>代理编号为空</ErrInfo>"));
		assertTrue(call("ZZ","100",null,"10.0.0.1").contains("<ErrInfo>代理编号错误</ErrInfo>"));
		assertTrue(call("A2","100",null,"10.0.0.1").contains("<ErrInfo>代理编号错误</ErrInfo>"));
		assertTrue(call("A3","100",null,"10.0.0.1").contains("<ErrInfo>未绑定IP</ErrInfo>"));
		// A blank forwarded-for header falls back to the remote address, which then appears in the
		// error.
		assertTrue(call("A1","100"," ","10.0.0.7").contains("<ErrInfo>绑定IP:10.0.0.7</ErrInfo>"));
		assertTrue(call("A1","100",null,"10.0.0.2").contains("<ErrInfo>绑定IP:10.0.0.2</ErrInfo>"));
		assertTrue(call("A1",null,null,"10.0.0.1").contains("<ErrInfo>订单编号为空</ErrInfo>"));
		// A nonexistent order gets the same message as a missing order id.
		assertTrue(call("A1","999",null,"10.0.0.1").contains("<ErrInfo>订单编号为空</ErrInfo>"));
		assertTrue(call("A1","101",null,"10.0.0.1").contains("<ErrInfo>该订单不归你所有!!!</ErrInfo>"));
	}

	@Test
	public void getDate() {
		assertEquals("2026-02-01",new PayOrder().GetDate("2026-01-31",1));
	}

	@Test
	public void frmatJinYi() {
		assertEquals(11f,new PayOrder().FrmatJinYi(10.2),0);
	}

	@Test
	public void getXuanZuo() {
		assertEquals(10f,new PayOrder().GetXuanZuo("Q"),0);
		assertEquals(0f,new PayOrder().GetXuanZuo("Y"),0);
	}
}
