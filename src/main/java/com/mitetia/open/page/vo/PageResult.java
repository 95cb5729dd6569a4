/*
 * Holds one page of results in list and the full match count in total. The count is set separately
 * and need not equal the list size; setters return this for chaining.
 */
package com.mitetia.open.page.vo;

import java.util.List;

/**
 * @Description 分页查询结果：一页的数据和总数
 */
public class PageResult<T> {

    private long total;

    private List<T> list;

    public long getTotal() {
        return total;
    }

    public PageResult<T> setTotal(long total) {
        this.total = total;
        return this;
    }

    public List<T> getList() {
        return list;
    }

    public PageResult<T> setList(List<T> list) {
        this.list = list;
        return this;
    }
}
