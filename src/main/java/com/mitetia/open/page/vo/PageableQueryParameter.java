/*
 * Contract for query parameters that carry a page index and page size.
 */
package com.mitetia.open.page.vo;

/**
 * @Description 分页查询参数
 */
public interface PageableQueryParameter {

    public int getPageIndex();

    public void setPageIndex(int pageIndex);

    public int getPageSize();

    public void setPageSize(int pageSize);

}
