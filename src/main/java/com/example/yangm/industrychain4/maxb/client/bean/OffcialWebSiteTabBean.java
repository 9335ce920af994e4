package com.example.yangm.industrychain4.maxb.client.bean;

import java.util.List;

/**
 * The tags a mobile website can show: job titles and industries.
 */
public class OffcialWebSiteTabBean {

    private List<String> jobTitle;
    private List<String> industry;

    public List<String> getJobTitle() {
        return jobTitle;
    }

    public void setJobTitle(List<String> jobTitle) {
        this.jobTitle = jobTitle;
    }

    public List<String> getIndustry() {
        return industry;
    }

    public void setIndustry(List<String> industry) {
        this.industry = industry;
    }
}
