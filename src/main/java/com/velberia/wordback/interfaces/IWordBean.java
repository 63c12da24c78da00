package com.velberia.wordback.interfaces;

/** 单词实体接口 */
public interface IWordBean {
	/** 取序号 */
	int getId();

	/** 取单词 */
	String getWord_text();

	/** 设置释义 */
	void setWord_mean(String txt);

	/** 取释义 */
	String getWord_mean();

	/** 取单行显示内容 */
	String getWordLine();
}
