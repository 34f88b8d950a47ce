package cn.welvitec.book.util;

/**
 * 标记接口：可在列表中显示的服务器数据项
 */
public interface Tag {
}
